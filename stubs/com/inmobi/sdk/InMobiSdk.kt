// Stand-in for the InMobi SDK (an ad network, not served here): only the members that this project
// calls; each setter keeps the last value so that it can be read.
package com.inmobi.sdk

import org.json.JSONObject

object InMobiSdk {
    const val IM_GDPR_CONSENT_AVAILABLE = "gdpr_consent_available"
    const val IM_GDPR_CONSENT_GDPR_APPLIES = "gdpr"

    @JvmStatic var gdprConsent: JSONObject? = null
        private set

    @JvmStatic fun updateGDPRConsent(consent: JSONObject) { gdprConsent = consent }
}
