/*
 * Adapts the app open loader listener interface to three lambdas, so a caller can handle load
 * success, ad load errors and general errors inline.
 */
package droom.daro.mediation.appopen

import droom.daro.core.listener.DaroAppOpenAdLoaderListener
import droom.daro.core.model.DaroAd
import droom.daro.core.model.DaroAdInfo
import droom.daro.core.model.DaroAdLoadError
import droom.daro.core.model.DaroAppOpenAd
import droom.daro.core.model.DaroError

internal class AppOpenLoadListener(
    private val successCallback: (
        ad: DaroAppOpenAd,
        info: DaroAdInfo,
    ) -> Unit,
    private val adLoadErrorCallback: (error: DaroAdLoadError) -> Unit,
    private val errorCallback: (error: DaroError) -> Unit,
): DaroAppOpenAdLoaderListener {
    /**
     * The two onAdLoadFail overloads are picked by argument type, and each goes to its own
     * callback.
     */
    override fun onAdLoadFail(err: DaroAdLoadError) = adLoadErrorCallback(err)
    override fun onAdLoadFail(error: DaroError) = errorCallback(error)
    override fun onAdLoadSuccess(
        ad: DaroAd<*>,
        adInfo: DaroAdInfo
    ) = successCallback(ad as DaroAppOpenAd, adInfo)
}
