/*
 * Wraps a loaded Google rewarded ad behind the SDK's DaroRewardedAd type. Construction installs a
 * RewardedCallback, which forwards full-screen events to the event-log listener and the optional
 * rewardedListener. show attaches server-side verification data and displays the ad on the UI
 * thread, and the earned reward goes to rewardedListener. The companion's activeAds list is shared
 * with RewardedCallback, which adds the wrapper on show and removes it on dismiss; destroy also
 * removes it.
 */
package droom.daro.mediation.rewarded

import android.app.Activity
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions
import droom.daro.core.listener.DaroAdListener
import droom.daro.core.listener.DaroRewardedAdListener
import droom.daro.core.model.DaroRewardedAd
import droom.daro.mediation.error.ResponseInfoWrapper

internal data class DaroARewardedAd(
    val ad: RewardedAd,
    val adListenerForEventLog: DaroAdListener,
    val userId: String?
) : DaroRewardedAd() {
    /**
     * Set by setListener. While it is null, shown, dismissed, failure and reward events are
     * dropped.
     */
    internal var rewardedListener: DaroRewardedAdListener? = null
    /**
     * Read only when show builds the verification options, so setCustomData must come before show
     * to take effect.
     */
    private var customData: String? = null

    init {
        // Registered at construction so that no full-screen event of this ad is missed.
        ad.fullScreenContentCallback = RewardedCallback(this)
    }

    override fun show(activity: Activity) {
        // Null or empty customData and userId are left out of the options rather than sent.
        val serverSideVerificationOptions = ServerSideVerificationOptions.Builder().apply {
            customData?.takeIf { it.isNotEmpty() }?.let { setCustomData(it) }
            userId?.takeIf { it.isNotEmpty() }?.let { setUserId(it) }
        }.build()
        ad.setServerSideVerificationOptions(serverSideVerificationOptions)
        // Posting to the UI thread lets show be called from any thread, and the verification
        // options are already set before display.
        activity.runOnUiThread {
            showAd(this, activity)
        }
    }

    /**
     * Replaces any paid listener on the ad; PaidEventListener turns each AdValue into the three
     * lambda arguments.
     */
    override fun setPaidEventListenerInternal(listener: (micros: Int, currency: String, precision: Int) -> Unit) {
        ad.onPaidEventListener = PaidEventListener(listener)
    }

    override fun setListener(listener: DaroAdListener) {
        // The listener must be a DaroRewardedAdListener; any other DaroAdListener makes the cast
        // throw.
        rewardedListener = listener as DaroRewardedAdListener
    }

    override fun setCustomData(customData: String) {
        this.customData = customData
    }

    override fun destroy() {
        // Only drops this wrapper from activeAds; nothing else is released here.
        activeAds.remove(this)
    }

    companion object {
        // Ads currently on screen
        internal val activeAds = ArrayList<DaroARewardedAd>()

        private fun showAd(wrapper: DaroARewardedAd, activity: Activity) {
            // The lambda is Google's earned-reward callback.
            wrapper.ad.show(activity) { rewardItem ->
                dispatchReward(wrapper, rewardItem)
            }
        }

        private fun dispatchReward(wrapper: DaroARewardedAd, reward: RewardItem) {
            // With no rewarded listener set, the reward is not delivered anywhere.
            wrapper.rewardedListener?.onEarnedReward(
                ResponseInfoWrapper(wrapper.ad.responseInfo),
                DaroRewardedAd.DaroRewardedItem(
                    reward.amount,
                    reward.type!!
                )
            )
        }
    }
}
