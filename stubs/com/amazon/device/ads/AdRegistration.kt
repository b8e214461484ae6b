// Stand-in for the Amazon Publisher Services SDK (an ad network, not served here): only the members that this project
// calls; each setter keeps the last value so that it can be read.
package com.amazon.device.ads

import android.content.Context
import android.os.Bundle

object AdRegistration {
    enum class ConsentStatus { EXPLICIT_YES, EXPLICIT_NO, UNKNOWN }

    @JvmStatic var appId: String? = null
        private set
    @JvmStatic var mraidVersions: List<String> = emptyList()
        private set
    @JvmStatic var mraidPolicy: MRAIDPolicy? = null
        private set
    @JvmStatic var testing = false
        private set
    @JvmStatic var consentStatus = ConsentStatus.UNKNOWN
        private set

    @JvmStatic
    fun getInstance(appId: String, context: Context): AdRegistration {
        this.appId = appId
        return this
    }

    @JvmStatic fun isInitialized(): Boolean = !appId.isNullOrEmpty()
    @JvmStatic fun setMRAIDSupportedVersions(versions: Array<String>) { mraidVersions = versions.toList() }
    @JvmStatic fun setMRAIDPolicy(policy: MRAIDPolicy) { mraidPolicy = policy }
    @JvmStatic fun enableTesting(enabled: Boolean) { testing = enabled }
    @JvmStatic fun setConsentStatus(status: ConsentStatus) { consentStatus = status }
}

enum class MRAIDPolicy { AUTO_DETECT, DFP, CUSTOM, NONE }

/** The AdMob extras that ask Amazon's bidder for a slot. */
object DTBAdUtil {
    @JvmStatic
    fun createAdMobBannerRequestBundle(slotUUID: String, width: Int, height: Int) = Bundle().apply {
        putString("amazon_custom_event_slot_uuid", slotUUID)
        putInt("amazon_custom_event_width", width)
        putInt("amazon_custom_event_height", height)
    }

    @JvmStatic
    fun createAdMobInterstitialRequestBundle(slotUUID: String) = Bundle().apply {
        putString("amazon_custom_event_slot_uuid", slotUUID)
        putBoolean("amazon_custom_event_is_interstitial", true)
    }
}
