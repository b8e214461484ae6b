/*
 * Sends banner impressions and clicks first to the owner's app listener, if one is set, and then
 * to its event-log listener. Both receive the same ResponseInfoWrapper.
 */
package droom.daro.mediation.banner

import com.google.android.gms.ads.AdListener
import droom.daro.mediation.error.ResponseInfoWrapper

internal class ForwardingAdListener(
    private val owner: BannerViewAd
) : AdListener() {

    override fun onAdImpression() {
        // Both listeners miss the event when the view has no response info.
        val response = owner.adView.responseInfo ?: return
        val adInfo = ResponseInfoWrapper(response)

        owner.listener?.onAdImpression(adInfo = adInfo)
        owner.adListenerForEventLog.onAdImpression(adInfo = adInfo)
    }

    override fun onAdClicked() {
        val response = owner.adView.responseInfo ?: return
        val adInfo = ResponseInfoWrapper(response)

        owner.listener?.onAdClicked(adInfo = adInfo)
        owner.adListenerForEventLog.onAdClicked(adInfo = adInfo)
    }
}
