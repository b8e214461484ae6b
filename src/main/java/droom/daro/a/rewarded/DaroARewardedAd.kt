/*
 * Wraps a loaded RewardedAd as a DaroRewardedAd and relays its full-screen callbacks to a public
 * listener and to a separate event-log listener. The constructor installs the content callback
 * once. setListener and setCustomData only store values that are read later, so they affect only
 * callbacks and show calls made after them. show builds server-side verification options from the
 * custom data and user id, then displays the ad on the UI thread. The reward then reaches the
 * listener through dispatchReward. A companion list shared by all instances tracks ads that are
 * currently on screen.
 */
package droom.daro.a.rewarded

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions
import droom.daro.a.DaroAMediationAdManager
import droom.daro.a.mapper.toDaroAdInfo
import droom.daro.a.util.DaroPaidEventHandlerUtil
import droom.daro.core.listener.DaroAdListener
import droom.daro.core.listener.DaroRewardedAdListener
import droom.daro.core.model.DaroAdDisplayFailError
import droom.daro.core.model.DaroRewardedAd

internal data class DaroARewardedAd(
    val ad: RewardedAd, val adListenerForEventLog: DaroAdListener
) : DaroRewardedAd() {
    /**
     * Null until setListener is called, so shown, dismiss, failure and reward events before then
     * are dropped.
     */
    private var listener: DaroRewardedAdListener? = null
    private var customData: String? = null

    init {
        // Impression and click go to both listeners; shown, dismiss and show failure go only to
        // listener.
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdImpression() {
                adListenerForEventLog.onAdImpression(ad.responseInfo.toDaroAdInfo())
                listener?.onAdImpression(ad.responseInfo.toDaroAdInfo())
            }

            override fun onAdClicked() {
                adListenerForEventLog.onAdClicked(ad.responseInfo.toDaroAdInfo())
                listener?.onAdClicked(ad.responseInfo.toDaroAdInfo())
            }

            override fun onAdShowedFullScreenContent() {
                listener?.onShown(ad.responseInfo.toDaroAdInfo())
                // Because this is a data class, list add and remove match by ad and
                // adListenerForEventLog, not by identity.
                currentShowingAds.add(this@DaroARewardedAd)
            }

            override fun onAdDismissedFullScreenContent() {
                listener?.onDismiss(ad.responseInfo.toDaroAdInfo())
                currentShowingAds.remove(this@DaroARewardedAd)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // A failed show leaves currentShowingAds untouched; only the AdMob error message
                // is passed on.
                listener?.onFailedToShow(ad.responseInfo.toDaroAdInfo(), DaroAdDisplayFailError(adError.message))
            }
        }
    }

    fun show(activity: Activity) {
        val userId = DaroAMediationAdManager.getUserId(activity)

        // Options are always assigned, even when empty. Custom data is set only if non-null and
        // non-empty, and the user id only if non-empty. For example, customData "" and userId "u1"
        // give options carrying just the user id.
        var serverSideVerificationOptionsBuilder = ServerSideVerificationOptions.Builder()
        customData?.let { customDataNotNull ->
            if (customDataNotNull.isNotEmpty()) {
                serverSideVerificationOptionsBuilder =
                    serverSideVerificationOptionsBuilder.setCustomData(customDataNotNull)
            }
        }
        if (userId?.isNotEmpty() == true) {
            serverSideVerificationOptionsBuilder = serverSideVerificationOptionsBuilder.setUserId(userId)
        }
        val serverSideVerificationOptions = serverSideVerificationOptionsBuilder.build()

        ad.serverSideVerificationOptions = serverSideVerificationOptions
        // runOnUiThread runs the block at once when already on the UI thread, otherwise it posts
        // it.
        activity.runOnUiThread {
            showAd(this, activity)
        }
    }

    override fun setListener(listener: DaroRewardedAdListener) {
        this.listener = listener
    }

    /**
     * Every paid event is passed through DaroPaidEventHandlerUtil, which hands micros, currency and
     * precision to the listener.
     */
    override fun setPaidEventListenerInternal(listener: (Int, String, Int) -> Unit) {
        ad.setOnPaidEventListener(object : OnPaidEventListener {
            override fun onPaidEvent(adValue: AdValue) {
                DaroPaidEventHandlerUtil.handlePaidEvent(adValue) { valueMicros, currencyCode, precisionType ->
                    listener(valueMicros, currencyCode, precisionType)
                }
            }
        })
    }

    /**
     * Only drops this ad from currentShowingAds; the callbacks installed on ad stay in place.
     */
    override fun destroy() {
        currentShowingAds.remove(this)
    }

    override fun setCustomData(customData: String) {
        this.customData = customData
    }

    companion object {
        /**
         * Holds ads between onAdShowedFullScreenContent and dismissal or destroy.
         */
        internal val currentShowingAds = ArrayList<DaroARewardedAd>()

        private fun showAd(ad: DaroARewardedAd, activity: Activity) {
            ad.ad.show(activity) { rewardItem ->
                dispatchReward(ad, rewardItem)
            }
        }

        /**
         * Reads listener when the reward fires, so a listener set after show still receives it.
         */
        private fun dispatchReward(ad: DaroARewardedAd, rewardItem: RewardItem) {
            ad.listener?.onEarnedReward(ad.ad.responseInfo.toDaroAdInfo(),
                DaroRewardedAd.DaroRewardedItem(
                    amount = rewardItem.amount, type = rewardItem.type
                )
            )
        }
    }
}
