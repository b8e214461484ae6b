// Stand-in for the Vungle (Liftoff) SDK (an ad network, not served here): only the members that this project
// calls; each setter keeps the last value so that it can be read.
package com.vungle.ads

object VunglePrivacySettings {
    @JvmStatic var gdprStatus: Boolean? = null
        private set
    @JvmStatic var gdprMessageVersion: String? = null
        private set
    @JvmStatic var ccpaStatus: Boolean? = null
        private set

    @JvmStatic
    fun setGDPRStatus(optedIn: Boolean, messageVersion: String?) {
        gdprStatus = optedIn
        gdprMessageVersion = messageVersion
    }

    @JvmStatic fun setCCPAStatus(optedIn: Boolean) { ccpaStatus = optedIn }
}
