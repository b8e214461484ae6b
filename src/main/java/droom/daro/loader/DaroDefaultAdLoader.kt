/*
 * Loads ads of one unit. loadAdOnceInternal first rejects a native unit without a binder, then
 * runs LoadWithInitializer and LoadIfReady in that order. The internal AdRequestState is built per
 * unit class through the core SDK's adapter. tryLoad hands that request this loader and the
 * event-log listener. canLoadAd requires both the ready flag and a unit mapping from init.
 */
package droom.daro.loader

import android.content.Context
import droom.daro.core.adunit.DaroAppOpenAdUnit
import droom.daro.core.adunit.DaroBannerAdUnit
import droom.daro.core.adunit.DaroDefaultAdUnit
import droom.daro.core.adunit.DaroInterstitialAdUnit
import droom.daro.core.adunit.DaroNativeAdUnit
import droom.daro.core.adunit.DaroRewardedAdUnit
import droom.daro.core.listener.DaroAdLoadListener
import droom.daro.core.model.DaroAd
import droom.daro.core.model.DaroNativeAdBinder
import droom.daro.mediation.core.api.AdRequestState
import droom.daro.mediation.init.DaroCoreSdk
import droom.daro.mediation.init2.AdInitializer
import droom.daro.mediation.loading.LoadIfReady
import droom.daro.mediation.loading.LoadWithInitializer
import droom.daro.mediation.model.AdBinderNotSetError
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Loads ads of one unit. A native unit needs [setAdBinder] before [load].
 */
class DaroDefaultAdLoader(
    val context: Context,
    val adUnitInfo: DaroDefaultAdUnit,
) : DaroAdLoader<DaroDefaultAdUnit, DaroAd<*>, DaroAdLoadListener<DaroAd<*>>>(context, adUnitInfo, true) {

    /** True once the internal loader of the unit is built (after init). */
    val canLoadAdState = MutableStateFlow(false)

    /**
     * Null until built; while null, tryLoad does nothing.
     */
    internal var internalSingleAdLoader: AdRequestState? = null

    private var adBinder: DaroNativeAdBinder? = null

    override val retryThreshold: Int = 2

    /**
     * False when init fetched no mapping for the key, even if the flag is already true.
     */
    override val canLoadAd: Boolean
        get() = canLoadAdState.value && AdInitializer.getAdUnit(adUnitInfo.key) != null

    /**
     * The placement is read when buildInternalSingleLoader runs, so a binder set later does not
     * change a request already built.
     */
    fun setAdBinder(binder: DaroNativeAdBinder) {
        adBinder = binder
    }

    internal fun buildInternalSingleLoader(context: Context, adUnitInfo: DaroDefaultAdUnit): AdRequestState =
        with(DaroCoreSdk.daroAdapter) {
            // Dispatch is on the unit's concrete class. Any other DaroDefaultAdUnit subclass
            // throws IllegalArgumentException.
            when (adUnitInfo) {
                is DaroBannerAdUnit -> buildInternalBannerSingleLoader(context, adUnitInfo)
                is DaroNativeAdUnit -> buildInternalNativeSingleLoader(context, adUnitInfo, adBinder!!.adChoicePlacement)
                is DaroInterstitialAdUnit -> buildInternalInterstitialSingleLoader(context, adUnitInfo)
                is DaroRewardedAdUnit -> createRewardedAdLoader(context, adUnitInfo)
                is DaroAppOpenAdUnit -> buildAppOpenAdLoader(context, adUnitInfo)
                else -> throw IllegalArgumentException("Unknown ad unit: ${adUnitInfo::class.java.name}")
            }
        }

    internal fun tryLoad() {
        internalSingleAdLoader?.load(this, adEventListenerForEventLog)
    }

    override suspend fun loadAdOnceInternal() {
        // Fails through the listener with AdBinderNotSetError before any init step runs.
        if (adUnitInfo is DaroNativeAdUnit && adBinder == null) {
            onAdLoadFail(AdBinderNotSetError())
            return
        }
        LoadWithInitializer(this)()
        LoadIfReady(this)()
    }
}
