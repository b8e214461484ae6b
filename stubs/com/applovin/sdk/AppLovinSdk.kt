// Stand-in for the AppLovin SDK (an ad network, not served here): only the members that this project
// calls; each setter keeps the last value so that it can be read.
package com.applovin.sdk

import android.content.Context

class AppLovinSdk private constructor() {
    val settings = AppLovinSdkSettings()

    companion object {
        private val instance = AppLovinSdk()
        @JvmStatic fun getInstance(context: Context): AppLovinSdk = instance
    }
}

class AppLovinSdkSettings {
    var isCreativeDebuggerEnabled = true
}

object AppLovinPrivacySettings {
    @JvmStatic var hasUserConsent: Boolean? = null
        private set
    @JvmStatic var doNotSell: Boolean? = null
        private set

    @JvmStatic fun setHasUserConsent(consent: Boolean) { hasUserConsent = consent }
    @JvmStatic fun setDoNotSell(doNotSell: Boolean) { this.doNotSell = doNotSell }
}
