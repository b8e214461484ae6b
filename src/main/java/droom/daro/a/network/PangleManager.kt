/*
 * Sends GDPR and CCPA choices to Pangle through the AdMob Pangle adapter's static setters as ints,
 * 1 to grant and 0 to reject. CCPA goes through setPAConsent.
 */
package droom.daro.a.network

import android.content.Context
import com.google.ads.mediation.pangle.PangleMediationAdapter

internal object PangleManager : SdkManager, AdmobMediationHelper {
    override fun grantGdpr(context: Context, consentString: String) {
        PangleMediationAdapter.setGDPRConsent(1)
    }

    override fun rejectGdpr(context: Context, consentString: String) {
        PangleMediationAdapter.setGDPRConsent(0)
    }

    override fun grantCcpa(context: Context, consentString: String) {
        PangleMediationAdapter.setPAConsent(1)
    }

    override fun rejectCcpa(context: Context, consentString: String) {
        PangleMediationAdapter.setPAConsent(0)
    }
}
