/*
 * Turns Google load results into loader calls. On failure, LoadErrorMapper converts the error and
 * onAdLoadFail receives it. On success, the ad is wrapped in DaroARewardedAd with the unit's
 * userId and passed to onAdLoadSuccess along with its response info.
 */
package droom.daro.mediation.rewarded

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import droom.daro.core.listener.DaroAdListener
import droom.daro.loader.DaroDefaultAdLoader
import droom.daro.mediation.error.LoadErrorMapper
import droom.daro.mediation.error.ResponseInfoWrapper

internal class RewardedLoadCallback(
    private val loader: DaroDefaultAdLoader,
    private val adListener: DaroAdListener,
    private val adUnit: MediationRewardedAdUnit
) : RewardedAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        loader.onAdLoadFail(LoadErrorMapper.toAdError(loadAdError))
    }

    override fun onAdLoaded(rewardedAd: RewardedAd) {
        // The listener given to load becomes the wrapper's adListenerForEventLog, so this ad's
        // impressions and clicks reach it.
        loader.onAdLoadSuccess(DaroARewardedAd(rewardedAd, adListener, adUnit.userId), ResponseInfoWrapper(rewardedAd.responseInfo))
    }
}
