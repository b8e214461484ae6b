/*
 * Loads one AdMob native ad for a Daro native ad unit through an AdLoader. load builds and sends
 * the request, and the results come back through callbacks. A loaded ad is stored, wrapped by
 * onNativeAdLoaded and reported as a success. A failure is mapped to a DaroAdLoadError and
 * reported. Impression and click callbacks read the stored ad and the listener slot, so they
 * forward events only after a successful load.
 */
package droom.daro.a.nativead

import android.content.Context

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

import droom.daro.a.mapper.toDaroAdInfo
import droom.daro.a.mapper.toDaroLoadError
import droom.daro.a.network.AdmobMediationHelper
import droom.daro.core.adunit.DaroNativeAdUnit
import droom.daro.core.listener.DaroAdListener
import droom.daro.core.listener.DaroAdLoadListener
import droom.daro.core.mediation.InternalSingleAdLoader
import droom.daro.core.model.DaroNativeAd
import droom.daro.mediation.a.b.ListenerSetter

import kotlin.jvm.internal.Ref

internal class InternalDaroANativeSingleLoader(context: Context, adUnit: DaroNativeAdUnit) :
    InternalSingleAdLoader<DaroNativeAd>(context, adUnit) {
    /**
     * Returns as soon as the request is sent; success or failure arrives later on adLoadListener.
     */
    override suspend fun load(
        adLoadListener: DaroAdLoadListener<in DaroNativeAd>,
        adListenerForEventLog: DaroAdListener,
    ) {
        // Shared between the load callback and the ad listener: the loaded ad and the listener set on it later
        val nativeAdRef = Ref.ObjectRef<NativeAd?>()
        val listenerRef = Ref.ObjectRef<DaroAdListener?>()
        val adLoader = AdLoader.Builder(context, mediationAdUnitId)
            .forNativeAd { onNativeAdLoaded(nativeAdRef, adLoadListener, listenerRef, it) }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    val loadError = loadAdError.toDaroLoadError()
                    adLoadListener.onAdLoadFail(loadError)
                }

                override fun onAdImpression() {
                    val nativeAd = nativeAdRef.element
                    val nativeAdInfo = nativeAd?.responseInfo
                    // Events that arrive before the ad is stored, or for an ad without response
                    // info, are dropped. Otherwise the event-log listener is called before any
                    // listener set on the ad.
                    if (nativeAd != null && nativeAdInfo != null) {
                        adListenerForEventLog.onAdImpression(nativeAdInfo.toDaroAdInfo())
                        listenerRef.element?.onAdImpression(nativeAdInfo.toDaroAdInfo())
                    }
                }

                override fun onAdClicked() {
                    val nativeAd = nativeAdRef.element
                    val nativeAdInfo = nativeAd?.responseInfo
                    if (nativeAd != null && nativeAdInfo != null) {
                        adListenerForEventLog.onAdClicked(nativeAdInfo.toDaroAdInfo())
                        listenerRef.element?.onAdClicked(nativeAdInfo.toDaroAdInfo())
                    }
                }
            })
            .withNativeAdOptions(NativeAdOptions.Builder().build())
            .build()
        adLoader.loadAd(AdmobMediationHelper.buildAdRequest(context, adUnit))
    }

    companion object {
        /**
         * Stores the ad before reporting success so that later impression and click callbacks can
         * find it. responseInfo is asserted non-null, so a null value throws before
         * onAdLoadSuccess is called.
         */
        fun onNativeAdLoaded(
            nativeAdRef: Ref.ObjectRef<NativeAd?>,
            adLoadListener: DaroAdLoadListener<in DaroNativeAd>,
            listenerRef: Ref.ObjectRef<DaroAdListener?>,
            nativeAd: NativeAd,
        ) {
            nativeAdRef.element = nativeAd
            // The setter given to DaroANativeAd is built over listenerRef, the same slot that the
            // impression and click callbacks read.
            val adSetter = ListenerSetter(listenerRef)
            val ad = DaroANativeAd(nativeAd, adSetter)
            val adInfo = nativeAd.responseInfo!!.toDaroAdInfo()
            adLoadListener.onAdLoadSuccess(ad, adInfo)
        }
    }
}
