// Stand-in for the Moloco SDK (an ad network, not served here): only the members that this project
// calls; each setter keeps the last value so that it can be read.
package com.moloco.sdk.publisher.privacy

object MolocoPrivacy {
    data class PrivacySettings(val isUserConsent: Boolean?, val isAgeRestrictedUser: Boolean?, val isDoNotSell: Boolean?)

    @JvmStatic var privacySettings: PrivacySettings? = null
        private set

    @JvmStatic fun setPrivacy(settings: PrivacySettings) { privacySettings = settings }
}
