/*
 * Wraps a loaded AdMob NativeAd as a DaroNativeAd. Building a view renders the ad with
 * DaroANativeAdRenderer and pairs the result with this wrapper in a DaroANativeViewAd. Listener
 * registration goes to the setter function given at construction, and paid events are passed from
 * the AdMob callback to DaroPaidEventHandlerUtil.
 */
package droom.daro.a.nativead

import android.content.Context

import com.google.android.gms.ads.nativead.NativeAd

import droom.daro.a.util.DaroPaidEventHandlerUtil
import droom.daro.core.listener.DaroAdListener
import droom.daro.core.model.DaroNativeAd
import droom.daro.core.model.DaroNativeAdBinder
import droom.daro.core.model.DaroViewAd

internal class DaroANativeAd(val ad: NativeAd, private val setListener: (DaroAdListener) -> Unit) : DaroNativeAd() {
    override fun buildViewAdWithBinder(context: Context, adBinder: DaroNativeAdBinder): DaroViewAd {
        val adView = DaroANativeAdRenderer.renderAdmobNativeAd(adBinder, context, ad)
        return DaroANativeViewAd(adView, this)
    }

    override fun destroy() {
        ad.destroy()
    }

    override fun setListener(listener: DaroAdListener) {
        setListener.invoke(listener)
    }

    /**
     * Gives same-package callers such as DaroANativeViewAd a way to reach the paid-event override.
     */
    internal fun setPaidEventListener(listener: (valueMicros: Int, currencyCode: String, precisionType: Int) -> Unit) {
        setPaidEventListenerInternal(listener)
    }

    override fun setPaidEventListenerInternal(listener: (valueMicros: Int, currencyCode: String, precisionType: Int) -> Unit) {
        ad.setOnPaidEventListener {
            DaroPaidEventHandlerUtil.handlePaidEvent(it, listener)
        }
    }
}
