package droom.daro.mediation.adapter

import android.app.Application
import android.content.Context
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import droom.daro.SDKConfig
import droom.daro.privacy.consent.CcpaStatus
import droom.daro.privacy.consent.CoppaStatus
import droom.daro.privacy.consent.GdprStatus
import droom.daro.core.adunit.DaroDefaultAdUnit
import droom.daro.mediation.core.config.AdapterConfig

object DtExchangeNetwork : MediationAdapter, AdUnitFactory {

    override val name: String = "DTExchangeManager"

    override fun initialize(
        application: Application,
        config: SDKConfig,
        adapterConfig: AdapterConfig
    ): Any {
        return AdapterMarkerImpl
    }

    /**
     * Returns null, so no ad unit pair is built for this network.
     */
    override fun createAdUnitPair(context: Context, adUnit: DaroDefaultAdUnit): Pair<*, *>? {
        return null
    }

    override fun updateGdprConsent(context: Context, status: GdprStatus, consentString: String) {
        // The consent string is forwarded alongside the boolean for both ACCEPTED and DECLINED;
        // other statuses send neither.
        when (status) {
            GdprStatus.ACCEPTED -> {
                InneractiveAdManager.setGdprConsent(true)
                InneractiveAdManager.setGdprConsentString(consentString)
            }
            GdprStatus.DECLINED -> {
                InneractiveAdManager.setGdprConsent(false)
                InneractiveAdManager.setGdprConsentString(consentString)
            }
            GdprStatus.NOT_APPLICABLE -> {}
            GdprStatus.UNKNOWN -> {}
        }
    }

    override fun updateCcpaConsent(context: Context, status: CcpaStatus, consentString: String) {
        when (status) {
            // Both known statuses forward the same US privacy string unchanged, so the string
            // itself carries the opt-out, not the status.
            CcpaStatus.ACCEPTED -> InneractiveAdManager.setUSPrivacyString(consentString)
            CcpaStatus.DECLINED -> InneractiveAdManager.setUSPrivacyString(consentString)
            CcpaStatus.UNKNOWN -> {}
        }
    }

    override fun updateCoppaConsent(context: Context, status: CoppaStatus) {}
}
