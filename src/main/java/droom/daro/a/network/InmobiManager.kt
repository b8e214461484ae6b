/*
 * Forwards GDPR choices to the InMobi SDK as a JSON object of consent flags. CCPA and COPPA calls
 * use the SdkManager no-op defaults.
 */
package droom.daro.a.network

import android.content.Context
import com.inmobi.sdk.InMobiSdk
import org.json.JSONObject

internal object InmobiManager : SdkManager, AdmobMediationHelper {
    override fun grantGdpr(context: Context, consentString: String) {
        // The flags are wrapped in a JSONObject because updateGDPRConsent takes JSON, not a Kotlin
        // map. Here consent is available and GDPR applies (1).
        InMobiSdk.updateGDPRConsent(
            JSONObject(
                mapOf(
                    InMobiSdk.IM_GDPR_CONSENT_AVAILABLE to true,
                    InMobiSdk.IM_GDPR_CONSENT_GDPR_APPLIES to 1
                )
            )
        )
    }

    override fun rejectGdpr(context: Context, consentString: String) {
        // Reject marks consent as not available while GDPR still applies (1).
        InMobiSdk.updateGDPRConsent(
            JSONObject(
                mapOf(
                    InMobiSdk.IM_GDPR_CONSENT_AVAILABLE to false,
                    InMobiSdk.IM_GDPR_CONSENT_GDPR_APPLIES to 1
                )
            )
        )
    }
}
