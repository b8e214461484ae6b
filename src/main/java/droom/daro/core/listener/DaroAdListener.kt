/*
 * DaroAdListener carries impression and click, and each full-screen listener adds shown, dismiss
 * and failed-to-show with identical signatures. The rewarded listener adds onEarnedReward, so one
 * class can implement all three.
 */
package droom.daro.core.listener

import droom.daro.core.model.DaroAd
import droom.daro.core.model.DaroAdDisplayFailError
import droom.daro.core.model.DaroAdInfo
import droom.daro.core.model.DaroRewardedAd

interface DaroAdListener {
    fun onAdImpression(adInfo: DaroAdInfo)
    fun onAdClicked(adInfo: DaroAdInfo)
}

interface DaroInterstitialAdListener : DaroAdListener {
    fun onShown(adInfo: DaroAdInfo)
    fun onDismiss(adInfo: DaroAdInfo)
    fun onFailedToShow(adInfo: DaroAdInfo, error: DaroAdDisplayFailError)
}

interface DaroAppOpenAdListener : DaroAdListener {
    fun onShown(adInfo: DaroAdInfo)
    fun onDismiss(adInfo: DaroAdInfo)
    fun onFailedToShow(adInfo: DaroAdInfo, error: DaroAdDisplayFailError)
}

interface DaroRewardedAdListener : DaroAdListener {
    fun onShown(adInfo: DaroAdInfo)
    fun onDismiss(adInfo: DaroAdInfo)
    fun onFailedToShow(adInfo: DaroAdInfo, error: DaroAdDisplayFailError)
    fun onEarnedReward(adInfo: DaroAdInfo, item: DaroRewardedAd.DaroRewardedItem)
}

/**
 * Load listener whose type parameter is fixed to any DaroAd.
 */
interface DaroAppOpenAdLoaderListener : DaroAdLoadListener<DaroAd<*>>
