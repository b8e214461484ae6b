/*
 * Loads one AdMob interstitial for a DaroInterstitialAdUnit through the static
 * InterstitialAd.load, using the mediation ad unit id and a request from AdmobMediationHelper.
 * load only starts the request. On success the SDK ad is wrapped in a DaroAInterstitialAd with the
 * event-log listener and reported with its mapped response info, and on failure the mapped
 * LoadAdError is reported.
 */
package droom.daro.a.interstitial

import android.content.Context
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import droom.daro.a.mapper.toDaroAdInfo
import droom.daro.a.mapper.toDaroLoadError
import droom.daro.a.network.AdmobMediationHelper
import droom.daro.core.adunit.DaroInterstitialAdUnit
import droom.daro.core.listener.DaroAdListener
import droom.daro.core.listener.DaroAdLoadListener
import droom.daro.core.mediation.InternalSingleAdLoader
import droom.daro.core.model.DaroInterstitialAd

internal class InternalDaroAInterstitialSingleLoader(
    context: Context,
    adUnit: DaroInterstitialAdUnit,
) : InternalSingleAdLoader<DaroInterstitialAd>(context, adUnit) {

    override suspend fun load(
        adLoadListener: DaroAdLoadListener<in DaroInterstitialAd>,
        adListenerForEventLog: DaroAdListener,
    ) {
        // No main-thread post is made here, unlike in the banner loader, so the SDK call starts on
        // whatever thread load runs on.
        InterstitialAd.load(
            context,
            mediationAdUnitId,
            AdmobMediationHelper.buildAdRequest(context, adUnit),
            object : InterstitialAdLoadCallback() {
                // Impression and click logging for this ad is wired by DaroAInterstitialAd's init,
                // not by this callback.
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    adLoadListener.onAdLoadSuccess(
                        DaroAInterstitialAd(interstitialAd, adListenerForEventLog),
                        interstitialAd.responseInfo.toDaroAdInfo()
                    )
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    adLoadListener.onAdLoadFail(error.toDaroLoadError())
                }
            })
    }
}
