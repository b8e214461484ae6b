/*
 * Pairs the rendered NativeAdView with the DaroANativeAd it was built from, and forwards listener
 * and paid-event registration to that ad.
 */
package droom.daro.a.nativead

import android.view.View

import com.google.android.gms.ads.nativead.NativeAdView

import droom.daro.core.listener.DaroAdListener
import droom.daro.core.model.DaroViewAd

internal data class DaroANativeViewAd(val adView: NativeAdView, val daroNativeAd: DaroANativeAd) : DaroViewAd() {
    override val view: View = adView

    /**
     * Destroys both the view and the underlying ad, so neither may be used afterwards.
     */
    override fun destroy() {
        adView.destroy()
        daroNativeAd.destroy()
    }

    override fun setListener(listener: DaroAdListener) {
        daroNativeAd.setListener(listener)
    }

    override fun setPaidEventListenerInternal(listener: (valueMicros: Int, currencyCode: String, precisionType: Int) -> Unit) {
        daroNativeAd.setPaidEventListener(listener)
    }
}
