/*
 * Bridges the Google interstitial load callback into DaroDefaultAdLoader. A failure is mapped
 * through LoadErrorMapper and reported with onAdLoadFail. A loaded InterstitialAd is wrapped,
 * together with the caller's listener, in DaroAInterstitialAd and passed on with its wrapped
 * response info.
 */
package droom.daro.mediation.interstitial

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import droom.daro.a.interstitial.DaroAInterstitialAd
import droom.daro.core.listener.DaroAdListener
import droom.daro.loader.DaroDefaultAdLoader
import droom.daro.mediation.error.LoadErrorMapper
import droom.daro.mediation.error.ResponseInfoWrapper

internal class InterstitialLoadCallback(
    private val loader: DaroDefaultAdLoader,
    private val listener: DaroAdListener,
) : InterstitialAdLoadCallback() {

    override fun onAdFailedToLoad(error: LoadAdError) {
        loader.onAdLoadFail(LoadErrorMapper.toAdError(error))
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        loader.onAdLoadSuccess(DaroAInterstitialAd(ad, listener), ResponseInfoWrapper(ad.responseInfo))
    }
}
