/*
 * Sends consent to VunglePrivacySettings. GDPR passes both a boolean and the caller's consent
 * string, and CCPA passes a boolean that follows the status directly. Initialization returns the
 * marker without any setup, no ad unit pair is made, and COPPA is ignored.
 */
package droom.daro.mediation.adapter

import android.app.Application
import android.content.Context
import com.vungle.ads.VunglePrivacySettings
import droom.daro.SDKConfig
import droom.daro.a.consent.CcpaStatus
import droom.daro.a.consent.CoppaStatus
import droom.daro.a.consent.GdprStatus
import droom.daro.core.adunit.DaroDefaultAdUnit

object LiftOffNetwork : MediationAdapter, AdUnitFactory {

    override val name: String = "LiftOffManager"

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
            // The same consentString goes with both answers, so an OPT_OUT call sends (false,
            // consentString). NOT_APPLICABLE and UNKNOWN leave the earlier GDPR setting unchanged.
            GdprStatus.OPT_IN -> VunglePrivacySettings.setGDPRStatus(true, consentString)
            GdprStatus.OPT_OUT -> VunglePrivacySettings.setGDPRStatus(false, consentString)
            GdprStatus.NOT_APPLICABLE -> {}
            GdprStatus.UNKNOWN -> {}
        }
    }

    override fun updateCcpaConsent(context: Context, status: CcpaStatus, consentString: String) {
        when (status) {
            // Unlike the do-not-sell networks, the flag here follows the status directly: OPT_IN
            // passes true, OPT_OUT passes false.
            CcpaStatus.OPT_IN -> VunglePrivacySettings.setCCPAStatus(true)
            CcpaStatus.OPT_OUT -> VunglePrivacySettings.setCCPAStatus(false)
            CcpaStatus.NOT_APPLICABLE -> {}
        }
    }

    override fun updateCoppaConsent(context: Context, status: CoppaStatus) {}
}
