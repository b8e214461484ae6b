/*
 * Callback contract for one ad load: success delivers the loaded ad and its info, while failure
 * arrives through two callbacks, one of them the deprecated legacy-error form.
 */
package droom.daro.core.listener

import droom.daro.core.model.DaroAd
import droom.daro.core.model.DaroAdInfo
import droom.daro.core.model.DaroAdLoadError
import droom.daro.core.model.DaroError

interface DaroAdLoadListener<Ad : DaroAd<*>> {
    fun onAdLoadSuccess(ad: Ad, adInfo: DaroAdInfo)

    @Deprecated(
        message = "Use onAdLoadFail(error: DaroError) instead. " +
            "This legacy callback keeps firing unchanged for backward compatibility " +
            "and will be removed in 2.0.",
        level = DeprecationLevel.WARNING
    )
    fun onAdLoadFail(err: DaroAdLoadError)

    /**
     * Implementers must override both failure methods, since neither has a default body.
     */
    fun onAdLoadFail(error: DaroError)
}
