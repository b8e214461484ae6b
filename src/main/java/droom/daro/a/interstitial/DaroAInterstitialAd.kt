/*
 * Wraps a loaded AdMob InterstitialAd as a DaroInterstitialAd. The init block installs a
 * FullScreenContentCallback that maps each SDK event to ad info. Impressions and clicks go to both
 * the event-log listener and the optional listener set through setListener, while shown, dismissed
 * and failed-to-show events go only to the optional one. A companion list shared by all instances
 * holds an ad from the moment it is shown until it is dismissed or destroyed.
 */
package droom.daro.a.interstitial

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import droom.daro.a.mapper.toDaroAdInfo
import droom.daro.a.util.DaroPaidEventHandlerUtil
import droom.daro.core.listener.DaroAdListener
import droom.daro.core.listener.DaroInterstitialAdListener
import droom.daro.core.model.DaroAdDisplayFailError
import droom.daro.core.model.DaroInterstitialAd

data class DaroAInterstitialAd internal constructor(
    val ad: InterstitialAd,
    val adListenerForEventLog: DaroAdListener,
) : DaroInterstitialAd() {

    private var interstitialListener: DaroInterstitialAdListener? = null

    companion object {
        /**
         * Shared by every instance. An ad is added when it is shown and removed when it is
         * dismissed or destroyed; remove does nothing if the ad is not in the list.
         */
        private val currentShowingAds = arrayListOf<DaroAInterstitialAd>()
    }

    override fun show(activity: Activity) {
        // runOnUiThread runs the block at once when already on the UI thread and otherwise posts
        // it there.
        activity.runOnUiThread { ad.show(activity) }
    }

    init {
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdImpression() {
                adListenerForEventLog.onAdImpression(ad.responseInfo.toDaroAdInfo())
                interstitialListener?.onAdImpression(ad.responseInfo.toDaroAdInfo())
            }

            override fun onAdClicked() {
                adListenerForEventLog.onAdClicked(ad.responseInfo.toDaroAdInfo())
                interstitialListener?.onAdClicked(ad.responseInfo.toDaroAdInfo())
            }

            override fun onAdShowedFullScreenContent() {
                interstitialListener?.onShown(ad.responseInfo.toDaroAdInfo())
                currentShowingAds.add(this@DaroAInterstitialAd)
            }

            override fun onAdDismissedFullScreenContent() {
                interstitialListener?.onDismiss(ad.responseInfo.toDaroAdInfo())
                currentShowingAds.remove(this@DaroAInterstitialAd)
            }

            // The list is not touched here because an ad that failed to show was never added.
            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                interstitialListener?.onFailedToShow(
                    ad.responseInfo.toDaroAdInfo(),
                    DaroAdDisplayFailError(error.message)
                )
            }
        }
    }

    override fun setPaidEventListenerInternal(listener: (Int, String, Int) -> Unit) {
        ad.onPaidEventListener = OnPaidEventListener { adValue ->
            DaroPaidEventHandlerUtil.handlePaidEvent(adValue, listener)
        }
    }

    /**
     * Only takes the ad out of the shared list; the SDK ad and its callback stay as they are.
     */
    override fun destroy() {
        currentShowingAds.remove(this)
    }

    override fun setListener(listener: DaroInterstitialAdListener) {
        interstitialListener = listener
    }
}
