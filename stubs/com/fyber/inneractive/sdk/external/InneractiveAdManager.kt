// Stand-in for the DT Exchange SDK (an ad network, not served here): only the members that this project
// calls; each setter keeps the last value so that it can be read.
package com.fyber.inneractive.sdk.external

object InneractiveAdManager {
    @JvmStatic var gdprConsent: Boolean? = null
        private set
    @JvmStatic var gdprConsentString: String? = null
        private set
    @JvmStatic var usPrivacyString: String? = null
        private set

    @JvmStatic fun setGdprConsent(consent: Boolean) { gdprConsent = consent }
    @JvmStatic fun setGdprConsentString(consent: String) { gdprConsentString = consent }
    @JvmStatic fun setUSPrivacyString(privacy: String) { usPrivacyString = privacy }
}
