package droom.daro.mediation.adapter

import android.app.Application
import android.content.Context
import com.google.ads.mediation.pangle.PangleMediationAdapter
import droom.daro.SDKConfig
import droom.daro.privacy.consent.CcpaStatus
import droom.daro.privacy.consent.CoppaStatus
import droom.daro.privacy.consent.GdprStatus
import droom.daro.core.adunit.DaroDefaultAdUnit
import droom.daro.mediation.admob.config.AdapterConfig

internal object PangleManager : MediationAdapter, AdUnitFactory {
    override val name = "PangleManager"

    override fun updateGdprConsent(context: Context, status: GdprStatus, consentString: String) {
        PangleMediationAdapter.setGDPRConsent(
            when (status) {
                // NotRequired and Required return from the whole method, so Pangle gets a GDPR
                // value only once the user has actually consented or refused.
                GdprStatus.NotRequired -> return
                GdprStatus.Required -> return
                GdprStatus.Consented -> 1
                GdprStatus.NotConsented -> 0
            }
        )
    }

    override fun updateCcpaConsent(context: Context, status: CcpaStatus, consentString: String) {
        PangleMediationAdapter.setPAConsent(
            when (status) {
                // Returning here leaves Pangle's own setting untouched when CCPA does not apply;
                // only an explicit choice is forwarded, 1 for consent and 0 for refusal.
                CcpaStatus.NotApplicable -> return
                CcpaStatus.NotConsented -> 0
                CcpaStatus.Consented -> 1
            }
        )
    }

    override fun updateCoppaConsent(context: Context, status: CoppaStatus) {
        // Nothing is forwarded to Pangle for COPPA
    }

    /**
     * The application and configs are not used; the adapter always reports the shared status
     * object as its initialization result.
     */
    override fun initialize(application: Application, config: SDKConfig, adapterConfig: AdapterConfig): Any {
        return InitializeSDKStatusImpl
    }

    /**
     * Always null, so no ad unit pair is ever produced through this factory.
     */
    override fun createAdUnitPair(context: Context, adUnit: DaroDefaultAdUnit<*>): Pair<AdUnitFactory, AdUnitFactory>? {
        return null
    }
}
