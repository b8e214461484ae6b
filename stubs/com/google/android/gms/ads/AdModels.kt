// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only the members that
// this project calls. Loads answer asynchronously on the main thread; a blank unit id fails like
// an invalid request, any other unit id gets an ad.
package com.google.android.gms.ads

import android.os.Handler
import android.os.Looper

open class AdError(val code: Int, val message: String, val domain: String)

class LoadAdError(code: Int, message: String, domain: String, val responseInfo: ResponseInfo?) :
    AdError(code, message, domain)

class ResponseInfo(val responseId: String, val loadedAdapterResponseInfo: AdapterResponseInfo?)

class AdapterResponseInfo(val adSourceName: String, val latencyMillis: Long)

class AdValue(val precisionType: Int, val currencyCode: String, val valueMicros: Long) {
    companion object {
        const val PRECISION_ESTIMATED = 1
    }
}

fun interface OnPaidEventListener {
    fun onPaidEvent(adValue: AdValue)
}

open class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
    open fun onAdImpression() {}
    open fun onAdClicked() {}
    open fun onAdOpened() {}
    open fun onAdClosed() {}
}

abstract class AdLoadCallback<AdT> {
    open fun onAdLoaded(ad: AdT) {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}

open class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}
    open fun onAdImpression() {}
    open fun onAdClicked() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(error: AdError) {}
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField val BANNER = AdSize(320, 50)
        @JvmField val MEDIUM_RECTANGLE = AdSize(300, 250)
    }
}

/** What the stand-in ad service answers for one request. */
internal object AdServing {
    private const val DOMAIN = "com.google.android.gms.ads"
    private var served = 0

    /** Answers on the main thread: an error for a blank unit id, else the info of a new ad. */
    fun request(adUnitId: String, onError: (LoadAdError) -> Unit, onAd: (ResponseInfo) -> Unit) {
        val started = System.currentTimeMillis()
        Handler(Looper.getMainLooper()).post {
            if (adUnitId.isBlank()) {
                onError(LoadAdError(1, "Invalid request: the ad unit id is blank.", DOMAIN, null))
            } else {
                served++
                val latency = System.currentTimeMillis() - started
                // Every ad names the same source here. The real SDK names whichever network filled
                // the request.
                onAd(ResponseInfo("response-$served", AdapterResponseInfo("AdMob Network", latency)))
            }
        }
    }

    /** The value the stand-in pays for one impression. */
    fun paidValue() = AdValue(AdValue.PRECISION_ESTIMATED, "USD", 1_000L)
}
