/*
 * Maps consent states onto the static privacy setters of InneractiveAdManager. Initialization only
 * returns the shared marker, and no ad unit pair is built. GDPR and CCPA updates pass the caller's
 * consent string through, while COPPA updates are ignored.
 */
package droom.daro.mediation.adapter

import android.app.Application
import android.content.Context
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import droom.daro.SDKConfig
import droom.daro.a.consent.CcpaStatus
import droom.daro.a.consent.CoppaStatus
import droom.daro.a.consent.GdprStatus
import droom.daro.core.adunit.DaroDefaultAdUnit

object DtExchangeNetwork : MediationAdapter, AdUnitFactory {

    override val name: String = "DTExchangeManager"

    override suspend fun initialize(
        application: Application,
        config: SDKConfig
    ): AdapterMarker {
        return AdapterMarkerImpl
    }

    override fun createAdUnitPair(context: Context, adUnit: DaroDefaultAdUnit): Pair<*, *>? {
        // Returns null for every ad unit, so no adapter class or extras are supplied here.
        return null
    }

    override fun updateGdprConsent(context: Context, status: GdprStatus, consentString: String) {
        // The consent string is forwarded alongside the boolean for both OPT_IN and OPT_OUT;
        // other statuses send neither.
        when (status) {
            GdprStatus.OPT_IN -> {
                InneractiveAdManager.setGdprConsent(true)
                InneractiveAdManager.setGdprConsentString(consentString)
            }
            GdprStatus.OPT_OUT -> {
                InneractiveAdManager.setGdprConsent(false)
                InneractiveAdManager.setGdprConsentString(consentString)
            }
            GdprStatus.NOT_APPLICABLE -> {}
            GdprStatus.UNKNOWN -> {}
        }
    }

    override fun updateCcpaConsent(context: Context, status: CcpaStatus, consentString: String) {
        // OPT_IN and OPT_OUT set the same US privacy string unchanged, so the opt-out can only be
        // carried by consentString itself. NOT_APPLICABLE leaves the previous string in place.
        when (status) {
            CcpaStatus.OPT_IN -> InneractiveAdManager.setUSPrivacyString(consentString)
            CcpaStatus.OPT_OUT -> InneractiveAdManager.setUSPrivacyString(consentString)
            CcpaStatus.NOT_APPLICABLE -> {}
        }
    }

    override fun updateCoppaConsent(context: Context, status: CoppaStatus) {}
}
