/*
 * Receives Google AdListener events for a native ad and relays them. Load failures go to the
 * loader through LoadErrorMapper. Impressions and clicks go to the construction-time listener and
 * to whatever listener currently sits in listenerRef. Both refs are shared holders that can be
 * filled after construction, so they are read at event time.
 */
package droom.daro.mediation.nativead

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import droom.daro.core.listener.DaroAdListener
import droom.daro.loader.DaroDefaultAdLoader
import droom.daro.mediation.error.LoadErrorMapper
import droom.daro.mediation.error.ResponseInfoWrapper
import kotlin.jvm.internal.Ref

internal class NativeAdEventListener(
    private val loader: DaroDefaultAdLoader,
    private val nativeAdRef: Ref.ObjectRef<NativeAd?>,
    private val listener: DaroAdListener,
    private val listenerRef: Ref.ObjectRef<DaroAdListener?>,
) : AdListener() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        loader.onAdLoadFail(LoadErrorMapper.toAdError(error))
    }

    override fun onAdImpression() {
        // If nativeAdRef is still empty or the ad has no response info, the event is silently
        // dropped. Otherwise each listener gets its own ResponseInfoWrapper.
        nativeAdRef.element?.responseInfo?.apply ad@{
            listener.onAdImpression(ResponseInfoWrapper(this@ad))
            listenerRef.element?.onAdImpression(ResponseInfoWrapper(this@ad))
        }
    }

    override fun onAdClicked() {
        nativeAdRef.element?.responseInfo?.apply ad@{
            listener.onAdClicked(ResponseInfoWrapper(this@ad))
            listenerRef.element?.onAdClicked(ResponseInfoWrapper(this@ad))
        }
    }
}
