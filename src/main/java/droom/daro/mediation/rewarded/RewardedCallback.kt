/*
 * Receives the full-screen lifecycle events of one DaroARewardedAd and forwards each, with the
 * ad's response info wrapped, to the SDK listeners. Impressions and clicks go to both the
 * event-log listener and the optional rewarded listener. Shown, dismissed and failed-to-show
 * events go only to the rewarded listener. Show and dismiss also keep DaroARewardedAd.activeAds in
 * step.
 */
package droom.daro.mediation.rewarded

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import droom.daro.core.model.DaroAdDisplayFailError
import droom.daro.mediation.error.ResponseInfoWrapper

internal class RewardedCallback(
    private val wrapper: DaroARewardedAd
) : FullScreenContentCallback() {
    override fun onAdImpression() {
        wrapper.adListenerForEventLog.onAdImpression(ResponseInfoWrapper(wrapper.ad.responseInfo))
        // The event-log listener is always called first; the rewarded listener is called only when
        // it is set.
        wrapper.rewardedListener?.onAdImpression(ResponseInfoWrapper(wrapper.ad.responseInfo))
    }

    override fun onAdClicked() {
        wrapper.adListenerForEventLog.onAdClicked(ResponseInfoWrapper(wrapper.ad.responseInfo))
        wrapper.rewardedListener?.onAdClicked(ResponseInfoWrapper(wrapper.ad.responseInfo))
    }

    override fun onAdShowedFullScreenContent() {
        wrapper.rewardedListener?.onShown(ResponseInfoWrapper(wrapper.ad.responseInfo))
        // Added after onShown is delivered, and kept until dismissal or destroy.
        DaroARewardedAd.activeAds.add(wrapper)
    }

    override fun onAdDismissedFullScreenContent() {
        wrapper.rewardedListener?.onDismiss(ResponseInfoWrapper(wrapper.ad.responseInfo))
        DaroARewardedAd.activeAds.remove(wrapper)
    }

    /**
     * activeAds is not changed here, and only the error message is carried into
     * DaroAdDisplayFailError.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        wrapper.rewardedListener?.onFailedToShow(
            ResponseInfoWrapper(wrapper.ad.responseInfo),
            DaroAdDisplayFailError(adError.message)
        )
    }
}
