/*
 * Re-runs AdInitializer.initialize and looks the ad unit up again, up to three attempts, loading
 * as soon as the unit appears; otherwise it reports an invalid ad unit.
 */
package droom.daro.mediation.loading

import droom.daro.core.model.DaroAdLoadError
import droom.daro.core.model.DaroError
import droom.daro.core.model.DaroErrorCode
import droom.daro.loader.DaroDefaultAdLoader
import droom.daro.mediation.init2.AdInitializer
import droom.daro.mediation.model.DaroAdLoadErrorWithError
import droom.daro.mediation.model.createError
import kotlinx.coroutines.delay

class RetryLoader(private val loader: DaroDefaultAdLoader) {
    suspend operator fun invoke() {
        var retries = 0
        while (retries < 3) {
            // The wait grows by 500 ms per attempt: 0, 500, then 1000 ms, about 1.5 s in all
            // before giving up.
            delay(500L * retries)
            retries++
            AdInitializer.initialize(loader.context)
            if (AdInitializer.getAdUnit(loader.adUnitInfo.key) != null) {
                loader.tryLoad()
                return
            }
        }
        // Reached only after all three lookups returned null.
        loader.onAdLoadFail(
            DaroAdLoadErrorWithError(
                DaroAdLoadError.UNSPECIFIED, "AdUnit is not valid", null, 0, DaroError.createError(
                    DaroErrorCode.INVALID_AD_UNIT_IDENTIFIER,
                    "AdUnit is not valid"
                )
            )
        )
    }
}
