// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only the members that
// this project calls. Loads answer asynchronously on the main thread; a blank unit id fails like
// an invalid request, any other unit id gets an ad.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.google.android.gms.ads.nativead.MediaContent
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

class AdLoader private constructor(
    private val adUnitId: String,
    private val onLoaded: NativeAd.OnNativeAdLoadedListener?,
    private val adListener: AdListener,
    val nativeAdOptions: NativeAdOptions?,
) {
    fun loadAd(request: AdRequest) {
        // The request is ignored here, so its extras have no effect. The real SDK sends the
        // request's targeting and extras with the load.
        AdServing.request(adUnitId, adListener::onAdFailedToLoad) { info ->
            val ad = NativeAd(
                headline = "Stand-in native ad",
                body = "Served for $adUnitId",
                callToAction = "Open",
                icon = NativeAd.Image(ColorDrawable(Color.rgb(0x3E, 0x8E, 0xDE)), null),
                mediaContent = MediaContent(16f / 9f),
                responseInfo = info,
                adListener = adListener,
                options = nativeAdOptions,
            )
            onLoaded?.onNativeAdLoaded(ad)
            adListener.onAdLoaded()
        }
    }

    class Builder(context: Context, private val adUnitId: String) {
        private var onLoaded: NativeAd.OnNativeAdLoadedListener? = null
        private var adListener = AdListener()
        private var options: NativeAdOptions? = null

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener) = apply { onLoaded = listener }
        fun withAdListener(listener: AdListener) = apply { adListener = listener }
        fun withNativeAdOptions(options: NativeAdOptions) = apply { this.options = options }
        fun build() = AdLoader(adUnitId, onLoaded, adListener, options)
    }
}

class VideoOptions private constructor(val startMuted: Boolean) {
    class Builder {
        private var startMuted = true
        fun setStartMuted(startMuted: Boolean) = apply { this.startMuted = startMuted }
        fun build() = VideoOptions(startMuted)
    }
}
