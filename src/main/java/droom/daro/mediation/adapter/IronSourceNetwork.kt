/*
 * Pushes consent into the static settings of LevelPlay. GDPR becomes a boolean consent, and CCPA
 * becomes a do_not_sell meta-data string whose value is the inverse of the status. Initialization
 * and ad unit creation do no work, and neither consent string is used.
 */
package droom.daro.mediation.adapter

import android.app.Application
import android.content.Context
import com.unity3d.mediation.LevelPlay
import droom.daro.SDKConfig
import droom.daro.a.consent.CcpaStatus
import droom.daro.a.consent.CoppaStatus
import droom.daro.a.consent.GdprStatus
import droom.daro.core.adunit.DaroDefaultAdUnit

object IronSourceNetwork : MediationAdapter, AdUnitFactory {

    override val name: String = "IronSourceManager"

    override suspend fun initialize(
        application: Application,
        config: SDKConfig
    ): AdapterMarker {
        return AdapterMarkerImpl
    }

    override fun createAdUnitPair(context: Context, adUnit: DaroDefaultAdUnit): Pair<*, *>? {
        return null
    }

    override fun updateGdprConsent(context: Context, status: GdprStatus, consentString: String) {
        when (status) {
            GdprStatus.OPT_IN -> LevelPlay.setConsent(true)
            GdprStatus.OPT_OUT -> LevelPlay.setConsent(false)
            GdprStatus.NOT_APPLICABLE -> {}
            GdprStatus.UNKNOWN -> {}
        }
    }

    override fun updateCcpaConsent(context: Context, status: CcpaStatus, consentString: String) {
        when (status) {
            // The meta-data value is the text "true" or "false", not a boolean; OPT_IN sends
            // "false" because the key states do-not-sell.
            CcpaStatus.OPT_IN -> LevelPlay.setMetaData("do_not_sell", "false")
            CcpaStatus.OPT_OUT -> LevelPlay.setMetaData("do_not_sell", "true")
            CcpaStatus.NOT_APPLICABLE -> {}
        }
    }

    override fun updateCoppaConsent(context: Context, status: CoppaStatus) {}
}
