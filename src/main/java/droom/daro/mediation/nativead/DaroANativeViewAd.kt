/*
 * Presents a bound NativeAdView as a DaroViewAd, exposing the view and forwarding listener and
 * paid-event registration to the NativeAdWrapper it was built from.
 */
package droom.daro.mediation.nativead

import android.content.MutableContextWrapper
import android.view.View
import com.google.android.gms.ads.nativead.NativeAdView
import droom.daro.core.listener.DaroAdListener
import droom.daro.core.model.DaroViewAd

internal data class DaroANativeViewAd(
    private val adView: NativeAdView,
    private val daroNativeAd: NativeAdWrapper
) : DaroViewAd() {
    override val view: View
        get() = adView

    override fun destroy() {
        // Before teardown, the view's MutableContextWrapper and those of its direct children are
        // pointed at the application context, so they stop referring to the activity context they
        // were built with. Deeper descendants are not visited. Then both the view and the
        // underlying NativeAd are destroyed.
        val applicationContext = adView.context.applicationContext
        if (applicationContext != null) {
            (adView.context as? MutableContextWrapper)?.baseContext = applicationContext
            var index = 0
            val count = adView.childCount
            while (index < count) {
                (adView.getChildAt(index).context as? MutableContextWrapper)?.baseContext = applicationContext
                index++
            }
        }
        adView.destroy()
        daroNativeAd.ad.destroy()
    }

    override fun setListener(listener: DaroAdListener) {
        daroNativeAd.setListener(listener)
    }

    override fun setPaidEventListenerInternal(listener: (Int, String, Int) -> Unit) {
        daroNativeAd.setPaidEventListenerInternal(listener)
    }

}
