/*
 * Converts a Google Mobile Ads load failure into the SDK's own load-error model. The numeric
 * failure code is folded into a smaller DaroErrorCode set, and the loaded adapter's source name
 * and latency are carried along. The outer wrapper and the nested DaroError get the same message,
 * source and latency, so callers see the same values whichever object they read.
 */
package droom.daro.mediation.error

import com.google.android.gms.ads.LoadAdError
import droom.daro.core.model.DaroError
import droom.daro.core.model.DaroErrorCode
import droom.daro.mediation.model.DaroAdLoadErrorWithError

internal object LoadErrorMapper {

    fun toAdError(error: LoadAdError): DaroAdLoadErrorWithError {
        val responseInfo = error.responseInfo
        val adSourceName = responseInfo?.loadedAdapterResponseInfo?.adSourceName
        // With no response info or no loaded adapter, latency falls back to 0 before narrowing to
        // Int.
        val latencyMillis = (responseInfo?.loadedAdapterResponseInfo?.latencyMillis ?: 0L).toInt()
        // Codes 3 and 9 both become NO_FILL. Codes 0, 10, 11 and any unlisted code, such as 4
        // through 7, become UNSPECIFIED.
        val errorCode = when (error.code) {
            0 -> DaroErrorCode.UNSPECIFIED
            1 -> DaroErrorCode.INVALID_AD_UNIT_IDENTIFIER
            2 -> DaroErrorCode.NETWORK_ERROR
            3 -> DaroErrorCode.NO_FILL
            8 -> DaroErrorCode.INITIALIZATION_FAILED
            9 -> DaroErrorCode.NO_FILL
            10 -> DaroErrorCode.UNSPECIFIED
            11 -> DaroErrorCode.UNSPECIFIED
            else -> DaroErrorCode.UNSPECIFIED
        }
        // The outer object keeps the raw SDK code and the nested DaroError carries the mapped one,
        // so both values stay available.
        return DaroAdLoadErrorWithError(
            error.code,
            error.message,
            adSourceName,
            latencyMillis,
            DaroError(
                errorCode.code,
                errorCode,
                error.message,
                adSourceName,
                latencyMillis,
            )
        )
    }
}
