/*
 * Wraps a loaded Google NativeAd as a DaroNativeAd. Listener registration goes to a
 * ListenerRefSetter that fills a shared reference, and paid events are forwarded through
 * PaidEventListener. buildViewAdWithBinder renders the ad via NativeAdViewBuilder. The returned
 * DaroANativeViewAd keeps this wrapper, so its listener calls and its destroy reach the same
 * NativeAd.
 */
package droom.daro.mediation.nativead

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd
import droom.daro.core.listener.DaroAdListener
import droom.daro.core.model.DaroNativeAd
import droom.daro.core.model.DaroNativeAdBinder
import droom.daro.core.model.DaroViewAd
import droom.daro.mediation.rewarded.PaidEventListener

internal class NativeAdWrapper(
    val ad: NativeAd,
    private val setListener: ListenerRefSetter,
) : DaroNativeAd() {

    override fun setListener(listener: DaroAdListener) {
        setListener.invoke(listener)
    }

    override fun setPaidEventListener(listener: (Int, String, Int) -> Unit) {
        // The public and internal paid-event setters behave identically. Each call installs a new
        // PaidEventListener on the ad, replacing the previous one.
        setPaidEventListenerInternal(listener)
    }

    override fun setPaidEventListenerInternal(listener: (Int, String, Int) -> Unit) {
        ad.setOnPaidEventListener(PaidEventListener(listener))
    }

    override fun buildViewAdWithBinder(context: Context, adBinder: DaroNativeAdBinder): DaroViewAd {
        val nativeAdView = NativeAdViewBuilder.createAdView(adBinder, context, ad)
        return DaroANativeViewAd(
            adView = nativeAdView,
            daroNativeAd = this
        )
    }

    override fun destroy() {
        // Destroys only the NativeAd. A view built from it is torn down by
        // DaroANativeViewAd.destroy, which also destroys this ad.
        ad.destroy()
    }
}
