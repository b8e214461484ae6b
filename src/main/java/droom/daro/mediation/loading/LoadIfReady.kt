/*
 * Decides how to answer a load request: load now, fail, or retry in the background. The checks run
 * in order and each branch ends the call, so exactly one of tryLoad, onAdLoadFail or a RetryLoader
 * launch happens per invoke.
 */
package droom.daro.mediation.loading

import droom.daro.core.model.DaroAdLoadError
import droom.daro.core.model.DaroError
import droom.daro.core.model.DaroErrorCode
import droom.daro.loader.DaroDefaultAdLoader
import droom.daro.mediation.init2.AdInitializer
import droom.daro.mediation.model.DaroAdLoadErrorWithError
import droom.daro.mediation.model.createError
import kotlinx.coroutines.launch

class LoadIfReady(private val loader: DaroDefaultAdLoader) {
    suspend operator fun invoke() {
        if (loader.canLoadAd) {
            loader.tryLoad()
            return
        }
        // Reached only when canLoadAd is false; a cache that is not ready is reported as an
        // initialization failure.
        if (!AdInitializer.cacheReady) {
            loader.onAdLoadFail(
                DaroAdLoadErrorWithError(
                    DaroAdLoadError.UNSPECIFIED, "Initialization failed", null, 0, DaroError.createError(
                        DaroErrorCode.INITIALIZATION_FAILED,
                        "Initialization failed"
                    )
                )
            )
            return
        }
        if (AdInitializer.getAdUnit(loader.adUnitInfo.key) == null) {
            // Launched, not awaited: invoke returns at once, and the retries finish later in the
            // loader's scope.
            loader.coroutineScope.launch { RetryLoader(loader)() }
        } else {
            loader.onAdLoadFail(
                DaroAdLoadErrorWithError(
                    DaroAdLoadError.UNSPECIFIED, "Unspecified error", null, 0, DaroError.createError(
                        DaroErrorCode.UNSPECIFIED,
                        "Unspecified error"
                    )
                )
            )
        }
    }
}
