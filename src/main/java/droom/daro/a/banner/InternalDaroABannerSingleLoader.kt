/*
 * Loads one AdMob banner for a DaroBannerAdUnit. load builds an AdView sized from the unit's
 * banner size, sets the mediation ad unit id and a listener, then posts the actual loadAd to the
 * main thread. It returns before loading finishes, and the result arrives later through the
 * DaroAdLoadListener. On success the view is wrapped in a DaroABannerAd, whose init replaces the
 * listener installed here.
 */
package droom.daro.a.banner

import android.content.Context
import android.os.Handler
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import droom.daro.a.mapper.toDaroAdInfo
import droom.daro.a.mapper.toDaroLoadError
import droom.daro.a.network.AdmobMediationHelper
import droom.daro.core.adunit.DaroBannerAdUnit
import droom.daro.core.listener.DaroAdListener
import droom.daro.core.listener.DaroAdLoadListener
import droom.daro.core.mediation.InternalSingleAdLoader
import droom.daro.core.model.DaroBannerSize
import droom.daro.core.model.DaroViewAd

internal class InternalDaroABannerSingleLoader(
    context: Context,
    adUnit: DaroBannerAdUnit,
) : InternalSingleAdLoader<DaroViewAd>(context, adUnit) {

    val adSize = adUnit.bannerSize

    override suspend fun load(
        adLoadListener: DaroAdLoadListener<in DaroViewAd>,
        adListenerForEventLog: DaroAdListener,
    ) {
        val view = AdView(context)
        view.apply {
            // The label is needed because inside apply a plain adSize means the AdView's own
            // property; the when is an exhaustive expression, so a new DaroBannerSize case will
            // not compile until it is mapped here.
            this.adSize = when (this@InternalDaroABannerSingleLoader.adSize) {
                DaroBannerSize.MREC -> AdSize.MEDIUM_RECTANGLE
                DaroBannerSize.Banner -> AdSize.BANNER
            }
            adUnitId = mediationAdUnitId
            adListener = object : AdListener() {
                override fun onAdLoaded() {
                    adLoadListener.onAdLoadSuccess(
                        DaroABannerAd(view, adListenerForEventLog),
                        view.responseInfo!!.toDaroAdInfo()
                    )
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    adLoadListener.onAdLoadFail(error.toDaroLoadError())
                }

                // This handler and the click handler below stay in effect only until onAdLoaded
                // wraps the view, because DaroABannerAd's init then replaces this whole listener.
                override fun onAdImpression() {
                    super.onAdImpression()

                    view.responseInfo?.let {
                        adListenerForEventLog.onAdImpression(it.toDaroAdInfo())
                    }
                }

                override fun onAdClicked() {
                    super.onAdClicked()

                    view.responseInfo?.let {
                        adListenerForEventLog.onAdClicked(it.toDaroAdInfo())
                    }
                }
            }
        }
        loadOnMainThread(view)
    }

    fun loadOnMainThread(view: AdView) {
        // Posting to the view's main looper makes loadAd, and the building of the request, run on
        // the UI thread even when load is called from a background coroutine.
        Handler(view.context.mainLooper).post {
            view.loadAd(AdmobMediationHelper.buildAdRequest(view.context, adUnit))
        }
    }
}
