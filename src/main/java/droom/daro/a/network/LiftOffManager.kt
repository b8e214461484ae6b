/*
 * Passes GDPR and CCPA choices to VunglePrivacySettings. GDPR calls also hand over the caller's
 * consent string, while CCPA takes only a boolean, and COPPA keeps the SdkManager no-ops.
 */
package droom.daro.a.network

import android.content.Context
import com.vungle.ads.VunglePrivacySettings

internal object LiftOffManager : SdkManager, AdmobMediationHelper {
    override fun grantGdpr(context: Context, consentString: String) {
        // true means consent is given.
        VunglePrivacySettings.setGDPRStatus(true, consentString)
    }

    override fun rejectGdpr(context: Context, consentString: String) {
        VunglePrivacySettings.setGDPRStatus(false, consentString)
    }

    override fun grantCcpa(context: Context, consentString: String) {
        VunglePrivacySettings.setCCPAStatus(true)
    }

    override fun rejectCcpa(context: Context, consentString: String) {
        VunglePrivacySettings.setCCPAStatus(false)
    }
}
