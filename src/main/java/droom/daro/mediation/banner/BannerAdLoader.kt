/*
 * Loads a Google Mobile Ads banner for a Daro banner unit. It builds an AdView with the mapped
 * size and unit id and attaches a BannerLoadListener that reports the result to the loader. The
 * request itself is then posted to the main looper.
 */
package droom.daro.mediation.banner

import android.content.Context
import android.content.MutableContextWrapper
import android.os.Handler
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import droom.daro.core.adunit.DaroBannerAdUnit
import droom.daro.core.adunit.DaroDefaultAdUnit
import droom.daro.core.listener.DaroAdListener
import droom.daro.core.model.DaroBannerSize
import droom.daro.loader.DaroDefaultAdLoader
import droom.daro.mediation.adapter.AdRequestFactory
import droom.daro.mediation.core.api.AdRequestState

internal class BannerAdLoader (
    context: Context,
    adUnit: DaroBannerAdUnit
) : AdRequestState(context, adUnit) {

    private val bannerSize = adUnit.bannerSize

    override fun load(
        loader: DaroDefaultAdLoader,
        listener: DaroAdListener
    ) {
        // The wrapper lets the view's base context be swapped later, which BannerViewAd.destroy
        // does before the view is destroyed.
        val view = AdView(MutableContextWrapper(context))

        // This when is an exhaustive expression over DaroBannerSize, so a new size value will not
        // compile until it gets a branch here.
        val size = when (bannerSize) {
            DaroBannerSize.MEDIUM_RECTANGLE -> AdSize.MEDIUM_RECTANGLE
            DaroBannerSize.BANNER -> AdSize.BANNER
        }

        view.setAdSize(size)

        view.adUnitId = adUnitId

        view.adListener = BannerLoadListener(
            loader = loader,
            adView = view,
            listener = listener
        )
        // The size, unit id and listener must all be set before this call, because the request
        // reads them once it runs on the main thread.
        loadAdOnMainThread(view)
    }

    fun loadAdOnMainThread(view: AdView) {
        // Posts to the looper of the view's context, so loading happens on the main thread even
        // when load is called from another thread.
        Handler(view.context.mainLooper).post {
            loadAd(view, adUnit)
        }
    }

    companion object {
        private fun loadAd(view: AdView, adUnit: DaroDefaultAdUnit) {
            view.loadAd(
                AdRequestFactory.buildAdRequest(view.context, adUnit)
            )
        }
    }
}
