/*
 * Forwards GDPR and CCPA choices to the Mintegral SDK instance from MBridgeSDKFactory, passing the
 * Context on each call. COPPA keeps the SdkManager no-ops.
 */
package droom.daro.a.network

import android.content.Context
import com.mbridge.msdk.out.MBridgeSDKFactory

internal object MintegralManager : SdkManager, AdmobMediationHelper {
    override fun grantGdpr(context: Context, consentString: String) {
        // GDPR consent is sent as an int: 1 on grant, 0 on reject.
        MBridgeSDKFactory.getMBridgeSDK()
            .setConsentStatus(context, 1)
    }

    override fun rejectGdpr(context: Context, consentString: String) {
        MBridgeSDKFactory.getMBridgeSDK()
            .setConsentStatus(context, 0)
    }

    override fun grantCcpa(context: Context, consentString: String) {
        // Do-not-track is the inverse of consent, so granting CCPA sets it false.
        MBridgeSDKFactory.getMBridgeSDK().setDoNotTrackStatus(context, false)
    }

    override fun rejectCcpa(context: Context, consentString: String) {
        MBridgeSDKFactory.getMBridgeSDK().setDoNotTrackStatus(context, true)
    }
}
