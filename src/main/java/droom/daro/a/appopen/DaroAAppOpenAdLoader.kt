package droom.daro.a.appopen

import android.content.Context
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import droom.daro.core.adunit.DaroAppOpenAdUnit
import droom.daro.core.listener.DaroAdListener
import droom.daro.loader.DaroDefaultAdLoader
import droom.daro.mediation.adapter.AdRequestFactory
import droom.daro.mediation.core.api.AdRequestState
import droom.daro.mediation.error.LoadErrorMapper
import droom.daro.mediation.error.ResponseInfoWrapper

internal class DaroAAppOpenAdLoader(
    context: Context,
    adUnit: DaroAppOpenAdUnit
) : AdRequestState(context, adUnit) {
  /**
   * Returns as soon as the request is started; the result arrives later through the callback.
   */
  override fun load(
      loader: DaroDefaultAdLoader,
      listener: DaroAdListener
  ) {
    AppOpenAd.load(
        context,
        adUnitId,
        AdRequestFactory.buildAdRequest(context, adUnit),
        object : AppOpenAd.AppOpenAdLoadCallback() {
          // The wrapper hooks full-screen callbacks on creation, so impressions and clicks are
          // logged through the event-log listener.
          override fun onAdLoaded(appOpenAd: AppOpenAd) {
            loader.onAdLoadSuccess(
                DaroAAppOpenAd(appOpenAd, listener),
                ResponseInfoWrapper(appOpenAd.responseInfo)
            )
          }

          override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            // Failures go only to the loader; the event-log listener gets no load-failure event.
            loader.onAdLoadFail(LoadErrorMapper.toAdError(loadAdError))
          }
        }
    )
  }
}
