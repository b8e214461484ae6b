/*
 * Loads a rewarded ad for one DaroRewardedAdUnit. It carries the userId that RewardedLoadCallback
 * copies into each DaroARewardedAd, and load results reach the loader through that callback.
 */
package droom.daro.mediation.rewarded

import android.content.Context
import com.google.android.gms.ads.rewarded.RewardedAd
import droom.daro.core.adunit.DaroRewardedAdUnit
import droom.daro.core.listener.DaroAdListener
import droom.daro.loader.DaroDefaultAdLoader
import droom.daro.mediation.adapter.AdRequestFactory
import droom.daro.mediation.core.api.AdRequestState

internal class MediationRewardedAdUnit(
    context: Context,
    adUnit: DaroRewardedAdUnit,
    internal val userId: String?
) : AdRequestState(context, adUnit) {
    /**
     * This unit is passed to the callback so that its userId travels with the loaded ad.
     */
    override fun load(loader: DaroDefaultAdLoader, listener: DaroAdListener) {
        val adRequest = AdRequestFactory.buildAdRequest(context, adUnit)
        RewardedAd.load(context, adUnitId, adRequest, RewardedLoadCallback(loader, listener, this))
    }
}
