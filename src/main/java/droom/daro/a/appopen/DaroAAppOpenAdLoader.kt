package droom.daro.a.appopen

import android.content.Context
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import droom.daro.a.mapper.toDaroAdInfo
import droom.daro.a.mapper.toDaroLoadError
import droom.daro.a.network.AdmobMediationHelper
import droom.daro.core.adunit.DaroAppOpenAdUnit
import droom.daro.core.listener.DaroAdListener
import droom.daro.core.listener.DaroAdLoadListener
import droom.daro.core.mediation.InternalSingleAdLoader
import droom.daro.core.model.DaroAppOpenAd

internal class DaroAAppOpenAdLoader(
    context: Context,
    adUnit: DaroAppOpenAdUnit
) : InternalSingleAdLoader<DaroAppOpenAd>(context, adUnit) {
  /**
   * Returns as soon as the request is started; the result arrives later through the callback, not
   * when this suspend call returns.
   */
  override suspend fun load(
      adLoadListener: DaroAdLoadListener<DaroAppOpenAd>,
      adListenerForEventLog: DaroAdListener
  ) {
    AppOpenAd.load(
        context,
        mediationAdUnitId,
        AdmobMediationHelper.buildAdRequest(context, adUnit),
        object : AppOpenAd.AppOpenAdLoadCallback() {
          // The wrapper hooks full-screen callbacks on creation, so impressions and clicks are
          // logged through adListenerForEventLog.
          override fun onAdLoaded(appOpenAd: AppOpenAd) {
            adLoadListener.onAdLoadSuccess(
                DaroAAppOpenAd(appOpenAd, adListenerForEventLog),
                appOpenAd.responseInfo.toDaroAdInfo()
            )
          }

          override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            // Failures go only to adLoadListener; adListenerForEventLog gets no load-failure
            // event.
            adLoadListener.onAdLoadFail(loadAdError.toDaroLoadError())
          }
        }
    )
  }
}
