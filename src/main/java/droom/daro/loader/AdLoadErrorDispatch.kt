package droom.daro.loader

import droom.daro.core.model.DaroAdLoadError
import droom.daro.core.model.DaroError
import droom.daro.core.model.DaroErrorCode
import droom.daro.mediation.model.DaroAdLoadErrorWithError
import droom.daro.mediation.model.createError

// The legacy error is passed on unchanged.
@Suppress("DEPRECATION")
internal fun resolveLegacyLoadError(err: DaroAdLoadError): DaroAdLoadError = err

// Uses the attached DaroError if present, otherwise builds one from the legacy error.
internal fun resolveDaroLoadError(err: DaroAdLoadError): DaroError {
    // An attached DaroError takes priority; otherwise INIT_NOT_CALLED, the code load() uses before
    // init, maps to NOT_INITIALIZED and every other code maps to UNSPECIFIED.
    return (err as? DaroAdLoadErrorWithError)?.daroError
        ?: DaroError.createError(
            if (err.code == DaroAdLoadError.INIT_NOT_CALLED) DaroErrorCode.NOT_INITIALIZED else DaroErrorCode.UNSPECIFIED,
            err.message,
            err.adNetworkName,
            err.latency,
        )
}
