/*
 * Wraps a loaded AdView as a DaroViewAd and forwards resume, pause and destroy to the view. At
 * construction it installs a ForwardingAdListener, so later impressions and clicks reach both the
 * optional app listener and the event-log listener. Equality and hash use only the view and the
 * event-log listener, and leave out the settable listener.
 */
package droom.daro.mediation.banner

import android.content.MutableContextWrapper
import android.view.View
import com.google.android.gms.ads.AdView
import droom.daro.core.listener.DaroAdListener
import droom.daro.core.model.DaroViewAd
import droom.daro.mediation.rewarded.PaidEventListener

/**
 * @param adListenerForEventLog The Ad listener to receive ad event for event log.
 */
internal class BannerViewAd(
    val adView: AdView,
    val adListenerForEventLog: DaroAdListener,
) : DaroViewAd() {

    init {
        // This replaces the BannerLoadListener set during loading, so from here on the view's
        // events go through this ad.
        adView.adListener = ForwardingAdListener(owner = this)
    }

    var listener: DaroAdListener? = null
        private set

    override val view: View
        get() = adView

    override fun resume() {
        adView.resume()
    }

    override fun pause() {
        adView.pause()
    }

    override fun destroy() {
        (adView.context as? MutableContextWrapper)?.baseContext = adView.context.applicationContext
        adView.destroy()
    }

    override fun setPaidEventListenerInternal(listener: (Int, String, Int) -> Unit) {
        // The paid-event lambda is wrapped and set on the view itself, and each call replaces the
        // previous one.
        adView.setOnPaidEventListener(PaidEventListener(listener))
    }

    override fun setListener(listener: DaroAdListener) {
        this.listener = listener
    }

    override fun toString(): String {
        return "DaroABannerAd(view=$adView, adListenerForEventLog=$adListenerForEventLog)"
    }

    override fun hashCode(): Int {
        var result = adView.hashCode()
        result = 31 * result + adListenerForEventLog.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BannerViewAd) return false

        if (adView != other.adView) return false
        if (adListenerForEventLog != other.adListenerForEventLog) return false

        return true
    }
}
