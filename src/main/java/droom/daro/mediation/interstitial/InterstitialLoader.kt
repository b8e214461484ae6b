/*
 * Starts an interstitial request through the Google Mobile Ads SDK for one DaroInterstitialAdUnit.
 * It uses the context and adUnitId inherited from AdRequestState and an AdRequest built by
 * AdRequestFactory. The result arrives asynchronously in InterstitialLoadCallback, which reports
 * back to the given loader.
 */
package droom.daro.mediation.interstitial

import android.content.Context
import com.google.android.gms.ads.interstitial.InterstitialAd
import droom.daro.core.adunit.DaroInterstitialAdUnit
import droom.daro.core.listener.DaroAdListener
import droom.daro.loader.DaroDefaultAdLoader
import droom.daro.mediation.adapter.AdRequestFactory
import droom.daro.mediation.core.api.AdRequestState

internal class InterstitialLoader(
    context: Context,
    adUnit: DaroInterstitialAdUnit,
) : AdRequestState(context, adUnit) {

    override fun load(loader: DaroDefaultAdLoader, listener: DaroAdListener) {
        InterstitialAd.load(
            context,
            adUnitId,
            AdRequestFactory.buildAdRequest(context, adUnit),
            InterstitialLoadCallback(loader, listener)
        )
    }
}
