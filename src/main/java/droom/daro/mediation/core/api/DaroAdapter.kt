package droom.daro.mediation.core.api

import android.app.Application
import android.content.Context
import droom.daro.SDKConfig
import droom.daro.core.adunit.DaroAppOpenAdUnit
import droom.daro.core.adunit.DaroBannerAdUnit
import droom.daro.core.adunit.DaroDefaultAdUnit
import droom.daro.core.adunit.DaroInterstitialAdUnit
import droom.daro.core.adunit.DaroNativeAdUnit
import droom.daro.core.adunit.DaroRewardedAdUnit
import droom.daro.core.listener.DaroAdListener
import droom.daro.core.model.DaroNativeAdChoicePlacement
import droom.daro.loader.DaroDefaultAdLoader
import droom.daro.mediation.init2.AdInitializer

/**
 * The mediation platform behind the public API: its networks, settings and the loader of each
 * ad format.
 */
abstract class DaroAdapter {
    abstract val logName: String
    abstract fun initializeSdk(application: Application, sdkConfig: SDKConfig)
    abstract fun setAppMuted(isMute: Boolean)
    abstract fun openDebugger(context: Context)
    abstract fun setUserId(context: Context, userId: String)
    abstract fun buildInternalBannerSingleLoader(context: Context, adUnit: DaroBannerAdUnit): AdRequestState
    /**
     * adChoicePlacement is the one the native unit's binder gives.
     */
    abstract fun buildInternalNativeSingleLoader(
        context: Context,
        adUnit: DaroNativeAdUnit,
        adChoicePlacement: DaroNativeAdChoicePlacement
    ): AdRequestState
    abstract fun buildInternalInterstitialSingleLoader(context: Context, adUnit: DaroInterstitialAdUnit): AdRequestState
    abstract fun buildAppOpenAdLoader(context: Context, adUnit: DaroAppOpenAdUnit): AdRequestState
    abstract fun createRewardedAdLoader(context: Context, adUnit: DaroRewardedAdUnit): AdRequestState
}

/**
 * One load of one ad unit on the mediation platform; the result goes to the loader's callbacks.
 */
abstract class AdRequestState(val context: Context, val adUnit: DaroDefaultAdUnit) {
    /** The mediation unit id that the init fetch gave for this unit, "" when unknown. */
    val adUnitId: String
        get() = AdInitializer.getAdUnit(adUnit.key)?.mediationAdUnitId ?: ""

    /**
     * Results go to the given loader's callbacks; listener receives the ad events.
     */
    abstract fun load(loader: DaroDefaultAdLoader, listener: DaroAdListener)
}
