/*
 * Forwards consent decisions to the DT Exchange (Inneractive) SDK and overrides only the consent
 * methods; its contribution to buildAdRequest is the interface default of no extras.
 */
package droom.daro.a.network

import android.content.Context
import com.fyber.inneractive.sdk.external.InneractiveAdManager

internal object DTExchangeManager : SdkManager, AdmobMediationHelper {
    /**
     * The GDPR flag and the raw consent string are set together, so a reject also forwards the
     * string.
     */
    override fun grantGdpr(context: Context, consentString: String) {
        InneractiveAdManager.setGdprConsent(true)
        InneractiveAdManager.setGdprConsentString(consentString)
    }

    override fun rejectGdpr(context: Context, consentString: String) {
        InneractiveAdManager.setGdprConsent(false)
        InneractiveAdManager.setGdprConsentString(consentString)
    }

    override fun grantCcpa(context: Context, consentString: String) {
        // Grant and reject make the same call with the string unchanged, so the choice reaches the
        // SDK only through the string's contents.
        InneractiveAdManager.setUSPrivacyString(consentString)
    }

    override fun rejectCcpa(context: Context, consentString: String) {
        InneractiveAdManager.setUSPrivacyString(consentString)
    }
}
