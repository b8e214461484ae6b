// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only the members that
// this project calls. Loads answer asynchronously on the main thread; a blank unit id fails like
// an invalid request, any other unit id gets an ad.
package com.google.android.gms.ads

import android.app.Activity

/** A full-screen ad: show runs the shown, impression, (reward) and dismissed callbacks; a second show fails. */
abstract class FullScreenAd internal constructor(val responseInfo: ResponseInfo) {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    var onPaidEventListener: OnPaidEventListener? = null
    private var shown = false

    /**
     * The activity is ignored, and the dismissed callback follows at once. The real SDK waits for
     * the user to close the ad.
     */
    internal fun present(activity: Activity, onReward: () -> Unit) {
        val callback = fullScreenContentCallback
        if (shown) {
            callback?.onAdFailedToShowFullScreenContent(AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"))
            return
        }
        shown = true
        callback?.onAdShowedFullScreenContent()
        callback?.onAdImpression()
        onPaidEventListener?.onPaidEvent(AdServing.paidValue())
        onReward()
        callback?.onAdDismissedFullScreenContent()
    }
}
