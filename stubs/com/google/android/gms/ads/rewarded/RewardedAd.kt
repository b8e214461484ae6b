// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only the members that
// this project calls. Loads answer asynchronously on the main thread; a blank unit id fails like
// an invalid request, any other unit id gets an ad.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdServing
import com.google.android.gms.ads.FullScreenAd
import com.google.android.gms.ads.ResponseInfo

/** Shown to the end, it rewards one coin. */
class RewardedAd private constructor(responseInfo: ResponseInfo) : FullScreenAd(responseInfo) {
    var serverSideVerificationOptions: ServerSideVerificationOptions? = null
        private set

    fun setServerSideVerificationOptions(options: ServerSideVerificationOptions) {
        serverSideVerificationOptions = options
    }

    /**
     * The reward is fixed at one coin here. The real SDK uses the amount and type set for the ad
     * unit.
     */
    fun show(activity: Activity, listener: OnUserEarnedRewardListener) =
        present(activity) { listener.onUserEarnedReward(RewardItem(1, "coin")) }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: RewardedAdLoadCallback) {
            AdServing.request(adUnitId, callback::onAdFailedToLoad) { callback.onAdLoaded(RewardedAd(it)) }
        }
    }
}

abstract class RewardedAdLoadCallback : AdLoadCallback<RewardedAd>()

class RewardItem(val amount: Int, val type: String)

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(reward: RewardItem)
}

class ServerSideVerificationOptions private constructor(val customData: String?, val userId: String?) {
    class Builder {
        private var customData: String? = null
        private var userId: String? = null
        fun setCustomData(customData: String) = apply { this.customData = customData }
        fun setUserId(userId: String) = apply { this.userId = userId }
        fun build() = ServerSideVerificationOptions(customData, userId)
    }
}
