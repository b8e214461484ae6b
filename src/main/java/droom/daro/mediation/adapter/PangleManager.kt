/*
 * Passes the SDK's consent signals to the Pangle mediation adapter through a singleton that is
 * both a MediationAdapter and an AdUnitFactory. GDPR and CCPA statuses become 1 for opt-in and 0
 * for opt-out, and COPPA, initialization and ad unit creation do no Pangle work.
 */
package droom.daro.mediation.adapter

import android.app.Application
import android.content.Context
import com.google.ads.mediation.pangle.PangleMediationAdapter
import droom.daro.SDKConfig
import droom.daro.a.consent.CcpaStatus
import droom.daro.a.consent.CoppaStatus
import droom.daro.a.consent.GdprStatus
import droom.daro.core.adunit.DaroDefaultAdUnit

internal object PangleManager : MediationAdapter, AdUnitFactory {
    override val name = "PangleManager"

    /**
     * Neither context nor consentString is used; only the status decides the flag, so OPT_OUT
     * sends 0 whatever string is passed.
     */
    override fun updateGdprConsent(context: Context, status: GdprStatus, consentString: String) {
        PangleMediationAdapter.setGDPRConsent(
            when (status) {
                // NOT_APPLICABLE and UNKNOWN return from the whole method, so Pangle gets a GDPR
                // value only once the user has actually consented or refused.
                GdprStatus.NOT_APPLICABLE -> return
                GdprStatus.UNKNOWN -> return
                GdprStatus.OPT_IN -> 1
                GdprStatus.OPT_OUT -> 0
            }
        )
    }

    /**
     * CCPA has no UNKNOWN case; NOT_APPLICABLE returns early, so setPAConsent is not called at
     * all.
     */
    override fun updateCcpaConsent(context: Context, status: CcpaStatus, consentString: String) {
        PangleMediationAdapter.setPAConsent(
            when (status) {
                CcpaStatus.NOT_APPLICABLE -> return
                CcpaStatus.OPT_OUT -> 0
                CcpaStatus.OPT_IN -> 1
            }
        )
    }

    override fun updateCoppaConsent(context: Context, status: CoppaStatus) {
        // Nothing is forwarded to Pangle for COPPA
    }

    /**
     * Returns AdapterMarkerImpl at once, without using application or config.
     */
    override suspend fun initialize(application: Application, config: SDKConfig): AdapterMarker {
        return AdapterMarkerImpl
    }

    /**
     * Returning null means no ad unit pair is produced for any DaroDefaultAdUnit.
     */
    override fun createAdUnitPair(context: Context, adUnit: DaroDefaultAdUnit): Pair<*, *>? {
        return null
    }
}
