/*
 * Loads one AdMob rewarded ad for a DaroRewardedAdUnit and reports the outcome to the load
 * listener. The request comes from AdmobMediationHelper and is issued under mediationAdUnitId from
 * the base loader. On success the ad is wrapped in DaroARewardedAd, which binds it to the
 * event-log listener; on failure the LoadAdError is mapped to a Daro load error.
 */
package droom.daro.a.rewarded

import android.content.Context
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import droom.daro.a.mapper.toDaroAdInfo
import droom.daro.a.mapper.toDaroLoadError
import droom.daro.a.network.AdmobMediationHelper
import droom.daro.core.adunit.DaroRewardedAdUnit
import droom.daro.core.listener.DaroAdListener
import droom.daro.core.listener.DaroAdLoadListener
import droom.daro.core.mediation.InternalSingleAdLoader
import droom.daro.core.model.DaroRewardedAd

internal class InternalDaroARewardeSingleLoader(context: Context, adUnit: DaroRewardedAdUnit) :
    InternalSingleAdLoader<DaroRewardedAd>(context, adUnit) {

    /**
     * Returns once the request is issued; the result arrives later through the callback, not
     * through this suspend call.
     */
    override suspend fun load(adLoadListener: DaroAdLoadListener<in DaroRewardedAd>, adListenerForEventLog: DaroAdListener) {
        RewardedAd.load(
            context,
            mediationAdUnitId,
            AdmobMediationHelper.buildAdRequest(context, adUnit),
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedAd) {
                    adLoadListener.onAdLoadSuccess(
                        DaroARewardedAd(ad, adListenerForEventLog),
                        ad.responseInfo.toDaroAdInfo()
                    )
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    // Exactly one of onAdLoaded or onAdFailedToLoad reaches adLoadListener per
                    // load.
                    adLoadListener.onAdLoadFail(error.toDaroLoadError())
                }
            }
        )
    }
}
