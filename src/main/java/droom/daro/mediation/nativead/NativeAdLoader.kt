/*
 * Runs one Google native ad load for a Daro native unit. The request carries network extras from
 * AdRequestFactory, and video start muting follows the flag AdmobManager stored at SDK init. On
 * success the ad is wrapped and reported through loader.onAdLoadSuccess, while ad events go to
 * NativeAdEventListener. Two ObjectRef holders are shared between these pieces so each can see
 * what the others store.
 */
package droom.daro.mediation.nativead

import android.content.Context
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import droom.daro.core.adunit.DaroNativeAdUnit
import droom.daro.core.listener.DaroAdListener
import droom.daro.core.model.DaroNativeAdChoicePlacement
import droom.daro.loader.DaroDefaultAdLoader
import droom.daro.mediation.adapter.AdRequestFactory
import droom.daro.mediation.adapter.AdmobManager
import droom.daro.mediation.error.ResponseInfoWrapper
import droom.daro.mediation.core.api.AdRequestState
import kotlin.jvm.internal.Ref

/**
 * Loads one Google native ad for the unit and reports it to the loader; the
 * AdChoices corner comes from the given placement.
 */
internal class NativeAdLoader(
    context: Context,
    adUnit: DaroNativeAdUnit,
    private val adChoicePlacement: DaroNativeAdChoicePlacement
) : AdRequestState(context, adUnit) {

    /**
     * Each call builds a fresh AdLoader and fresh holders, so separate loads share no state. The
     * mute flag is read when the options are built, so a later change does not affect this load.
     */
    override fun load(loader: DaroDefaultAdLoader, listener: DaroAdListener) {
        // Shared holders, read later by the ad wrapper and the ad event listener
        val nativeAdRef = Ref.ObjectRef<NativeAd?>()
        // The same holder is given to ListenerRefSetter and to NativeAdEventListener, so both work
        // on one element.
        val listenerRef = Ref.ObjectRef<DaroAdListener?>()

        AdLoader
            .Builder(context, adUnitId)
            .forNativeAd { nativeAd ->
                nativeAdRef.element = nativeAd
                // nativeAdRef is set before success is reported. responseInfo is force-unwrapped,
                // so a null value throws a NullPointerException here instead of reporting the ad.
                loader.onAdLoadSuccess(
                    NativeAdWrapper(
                        ad = nativeAd,
                        setListener = ListenerRefSetter(listenerRef = listenerRef)
                    ),
                    ResponseInfoWrapper(
                        responseInfo = nativeAd.responseInfo!!
                    )
                )
            }
            .withAdListener(
                NativeAdEventListener(
                    loader = loader,
                    nativeAdRef = nativeAdRef,
                    listener = listener,
                    listenerRef = listenerRef
                )
            )
            .withNativeAdOptions(
                NativeAdOptions
                    .Builder()
                    .setAdChoicesPlacement(adChoicePlacement.googlePlacement)
                    .setVideoOptions(
                        VideoOptions
                            .Builder()
                            .setStartMuted(AdmobManager.appMuted)
                            .build()
                    )
                    .build()
            )
            .build()
            .loadAd(AdRequestFactory.buildAdRequest(context, adUnit))
    }

    /**
     * Maps each of the four placements to the matching Google AdChoices constant. Because this
     * when is an expression, it must cover every enum value.
     */
    private val DaroNativeAdChoicePlacement.googlePlacement
        get() = when (this) {
            DaroNativeAdChoicePlacement.TOP_LEFT -> NativeAdOptions.ADCHOICES_TOP_LEFT
            DaroNativeAdChoicePlacement.TOP_RIGHT -> NativeAdOptions.ADCHOICES_TOP_RIGHT
            DaroNativeAdChoicePlacement.BOTTOM_RIGHT -> NativeAdOptions.ADCHOICES_BOTTOM_RIGHT
            DaroNativeAdChoicePlacement.BOTTOM_LEFT -> NativeAdOptions.ADCHOICES_BOTTOM_LEFT
        }
}
