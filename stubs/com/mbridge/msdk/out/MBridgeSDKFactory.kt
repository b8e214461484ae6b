// Stand-in for the Mintegral SDK (an ad network, not served here): only the members that this project
// calls; each setter keeps the last value so that it can be read.
package com.mbridge.msdk.out

import android.content.Context

object MBridgeSDKFactory {
    private val sdk = MBridgeSDK()
    @JvmStatic fun getMBridgeSDK(): MBridgeSDK = sdk
}

class MBridgeSDK {
    var consentStatus: Int? = null
        private set
    var doNotTrackStatus: Boolean? = null
        private set

    fun setConsentStatus(context: Context, status: Int) { consentStatus = status }
    fun setDoNotTrackStatus(context: Context, status: Boolean) { doNotTrackStatus = status }
}
