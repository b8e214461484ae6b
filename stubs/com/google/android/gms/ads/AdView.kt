// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only the members that
// this project calls. Loads answer asynchronously on the main thread; a blank unit id fails like
// an invalid request, any other unit id gets an ad.
package com.google.android.gms.ads

import android.content.Context
import android.widget.FrameLayout

/** A banner: once loaded and on screen it records an impression; a click on it counts as an ad click. */
class AdView(context: Context) : FrameLayout(context) {
    var adUnitId: String = ""
    var adListener: AdListener = AdListener()
    var responseInfo: ResponseInfo? = null
        private set
    var adSize: AdSize? = null
        private set
    var isPaused = false
        private set
    var isDestroyed = false
        private set
    private var paidEventListener: OnPaidEventListener? = null
    private var impressionRecorded = false

    fun setAdSize(size: AdSize) { adSize = size }

    fun setOnPaidEventListener(listener: OnPaidEventListener?) { paidEventListener = listener }

    /**
     * No ad size is needed here. The real AdView throws if the size or the unit id is unset when
     * loadAd is called.
     */
    fun loadAd(request: AdRequest) {
        AdServing.request(adUnitId, { adListener.onAdFailedToLoad(it) }) { info ->
            responseInfo = info
            impressionRecorded = false
            adListener.onAdLoaded()
            if (isAttachedToWindow) recordImpression()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (responseInfo != null) recordImpression()
    }

    private fun recordImpression() {
        if (impressionRecorded || isDestroyed) return
        impressionRecorded = true
        adListener.onAdImpression()
        paidEventListener?.onPaidEvent(AdServing.paidValue())
    }

    override fun performClick(): Boolean {
        if (responseInfo != null && !isDestroyed) {
            adListener.onAdClicked()
            adListener.onAdOpened()
        }
        return super.performClick()
    }

    fun resume() { isPaused = false }
    fun pause() { isPaused = true }
    fun destroy() { isDestroyed = true }
}
