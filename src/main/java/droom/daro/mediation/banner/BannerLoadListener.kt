/*
 * Turns the banner AdView's load callbacks into loader results. On success the view is wrapped in
 * a BannerViewAd, and on failure the SDK error is mapped through LoadErrorMapper. Impressions and
 * clicks go to the Daro listener only until BannerViewAd installs its own listener on the view.
 */
package droom.daro.mediation.banner

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import droom.daro.core.listener.DaroAdListener
import droom.daro.loader.DaroDefaultAdLoader
import droom.daro.mediation.error.LoadErrorMapper
import droom.daro.mediation.error.ResponseInfoWrapper

internal class BannerLoadListener(
    private val loader: DaroDefaultAdLoader,
    private val adView: AdView,
    private val listener: DaroAdListener,
) : AdListener() {
    override fun onAdLoaded() {
        val ad = BannerViewAd(
            adView = adView,
            adListenerForEventLog = listener
        )
        loader.onAdLoadSuccess(
            ad,
            ResponseInfoWrapper(adView.responseInfo!!)
        )

    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        loader.onAdLoadFail(LoadErrorMapper.toAdError(error))
    }

    override fun onAdImpression() {
        super.onAdImpression()
        // The event is skipped when the view has no response info.
        adView.responseInfo?.let { info ->
            listener.onAdImpression(ResponseInfoWrapper(info))
        }
    }

    override fun onAdClicked() {
        super.onAdClicked()
        adView.responseInfo?.let { info ->
            listener.onAdClicked(ResponseInfoWrapper(info))
        }
    }
}
