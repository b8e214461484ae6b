/*
 * Wraps a loaded Google app-open ad so the Daro core can show it and receive its events. The
 * full-screen callback is installed at construction. Impressions and clicks therefore always reach
 * the event-log listener. Shown, dismissed and show-failure events, plus a second copy of
 * impressions and clicks, reach the listener from setListener only if it was set before they fire.
 * While an ad is on screen, the shared companion list holds it from the shown callback until it is
 * dismissed or destroyed.
 */
package droom.daro.a.appopen

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.appopen.AppOpenAd
import droom.daro.a.mapper.toDaroAdInfo
import droom.daro.a.util.DaroPaidEventHandlerUtil
import droom.daro.core.listener.DaroAdListener
import droom.daro.core.listener.DaroAppOpenAdListener
import droom.daro.core.model.DaroAdDisplayFailError
import droom.daro.core.model.DaroAppOpenAd

internal data class DaroAAppOpenAd(
    val ad: AppOpenAd,
    val adListenerForEventLog: DaroAdListener
) : DaroAppOpenAd() {
  private var listener: DaroAppOpenAdListener? = null

  init {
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
        currentShowingAds.add(this@DaroAAppOpenAd)
      }

      override fun onAdDismissedFullScreenContent() {
        listener?.onDismiss(ad.responseInfo.toDaroAdInfo())
        currentShowingAds.remove(this@DaroAAppOpenAd)
      }

      override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        listener?.onFailedToShow(
            ad.responseInfo.toDaroAdInfo(),
            DaroAdDisplayFailError(adError.message)
        )
      }
    }
  }

  override fun show(activity: Activity) {
    // runOnUiThread runs the block at once when already on the main thread and posts it there
    // otherwise, so show can be called from any thread.
    activity.runOnUiThread {
      ad.show(activity)
    }
  }

  override fun destroy() {
    currentShowingAds.remove(this)
  }

  override fun setListener(listener: DaroAppOpenAdListener) {
    this.listener = listener
  }

  override fun setPaidEventListenerInternal(listener: (Int, String, Int) -> Unit) {
    // Replaces any earlier paid listener. The util turns each revenue value into the (Int, String,
    // Int) callback.
    ad.onPaidEventListener = OnPaidEventListener { adValue ->
      DaroPaidEventHandlerUtil.handlePaidEvent(adValue, listener)
    }
  }

  companion object {
    // Ads currently on screen, kept referenced until dismissed or destroyed
    private val currentShowingAds = arrayListOf<DaroAAppOpenAd>()
  }
}
