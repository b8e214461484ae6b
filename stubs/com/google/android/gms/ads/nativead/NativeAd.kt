// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only the members that
// this project calls. Loads answer asynchronously on the main thread; a blank unit id fails like
// an invalid request, any other unit id gets an ad.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdServing
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.VideoOptions

class NativeAd internal constructor(
    val headline: String?,
    val body: String?,
    val callToAction: String?,
    val icon: Image?,
    val mediaContent: MediaContent?,
    val responseInfo: ResponseInfo?,
    private val adListener: AdListener,
    /** The options that the ad was requested with. */
    val options: NativeAdOptions?,
) {
    private var paidEventListener: OnPaidEventListener? = null
    private var impressionRecorded = false
    var isDestroyed = false
        private set

    class Image(val drawable: Drawable?, val uri: Uri?)

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(ad: NativeAd)
    }

    fun setOnPaidEventListener(listener: OnPaidEventListener?) { paidEventListener = listener }

    fun destroy() { isDestroyed = true }

    internal fun recordImpression() {
        if (impressionRecorded || isDestroyed) return
        impressionRecorded = true
        adListener.onAdImpression()
        paidEventListener?.onPaidEvent(AdServing.paidValue())
    }

    internal fun recordClick() {
        if (!isDestroyed) adListener.onAdClicked()
    }
}

class MediaContent(val aspectRatio: Float)

class NativeAdOptions private constructor(val adChoicesPlacement: Int, val videoOptions: VideoOptions?) {
    class Builder {
        private var placement = ADCHOICES_TOP_RIGHT
        private var videoOptions: VideoOptions? = null
        fun setAdChoicesPlacement(placement: Int) = apply { this.placement = placement }
        fun setVideoOptions(options: VideoOptions) = apply { videoOptions = options }
        fun build() = NativeAdOptions(placement, videoOptions)
    }

    companion object {
        const val ADCHOICES_TOP_LEFT = 0
        const val ADCHOICES_TOP_RIGHT = 1
        const val ADCHOICES_BOTTOM_RIGHT = 2
        const val ADCHOICES_BOTTOM_LEFT = 3
    }
}

/** Holds a native ad's asset views: an impression once it is bound and on screen, a click on the call to action. */
class NativeAdView(context: Context) : FrameLayout(context) {
    var headlineView: View? = null
    var bodyView: View? = null
    var iconView: View? = null
    var mediaView: MediaView? = null
    var callToActionView: View? = null
        set(value) {
            field = value
            // Only the call-to-action view counts clicks here. The real NativeAdView counts clicks
            // on any asset view it holds.
            value?.setOnClickListener { nativeAd?.recordClick() }
        }
    var nativeAd: NativeAd? = null
        private set
    var isDestroyed = false
        private set

    fun setNativeAd(ad: NativeAd) {
        nativeAd = ad
        if (isAttachedToWindow) ad.recordImpression()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        nativeAd?.recordImpression()
    }

    fun destroy() { isDestroyed = true }
}

class MediaView(context: Context) : FrameLayout(context) {
    var mediaContent: MediaContent? = null
        private set

    fun setMediaContent(content: MediaContent?) { mediaContent = content }
}
