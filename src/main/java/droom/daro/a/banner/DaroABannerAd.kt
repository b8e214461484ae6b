/*
 * Wraps a loaded AdMob AdView as a DaroViewAd and passes its impression and click callbacks to two
 * DaroAdListeners: the event-log listener given at construction and an optional one set later
 * through setListener. The init block replaces the view's adListener, so the listener that the
 * loader installed stops getting these events once this object is built. resume, pause and destroy
 * pass straight through to the view.
 */
package droom.daro.a.banner

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.OnPaidEventListener
import droom.daro.a.mapper.toDaroAdInfo
import droom.daro.a.util.DaroPaidEventHandlerUtil
import droom.daro.core.listener.DaroAdListener
import droom.daro.core.model.DaroViewAd

data class DaroABannerAd internal constructor(
    override val view: AdView,
    private val adListenerForEventLog: DaroAdListener,
) : DaroViewAd() {

    /**
     * Null until setListener is called, so events that arrive before then reach only the event-log
     * listener.
     */
    private var eventListener: DaroAdListener? = null

    init {
        view.adListener = object : AdListener() {

            override fun onAdImpression() {
                // If the view has no responseInfo or the mapping yields null, the event is dropped
                // for both listeners.
                view.responseInfo?.toDaroAdInfo()?.let {
                    eventListener?.onAdImpression(it)
                    adListenerForEventLog.onAdImpression(it)
                }
            }

            override fun onAdClicked() {
                view.responseInfo?.toDaroAdInfo()?.let {
                    eventListener?.onAdClicked(it)
                    adListenerForEventLog.onAdClicked(it)
                }
            }
        }
    }

    public fun resume() {
        view.resume()
    }

    public fun pause() {
        view.pause()
    }

    public fun destroy() {
        view.destroy()
    }

    /**
     * Every paid event's AdValue is handed to DaroPaidEventHandlerUtil.handlePaidEvent with the
     * given listener; calling this again replaces the view's previous OnPaidEventListener.
     */
    public fun setPaidEventListenerInternal(listener: (Int, String, Int) -> Unit) {
        view.onPaidEventListener = OnPaidEventListener { adValue ->
            DaroPaidEventHandlerUtil.handlePaidEvent(adValue, listener)
        }
    }

    public fun setListener(listener: DaroAdListener) {
        eventListener = listener
    }
}
