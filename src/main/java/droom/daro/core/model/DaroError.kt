/*
 * Value type for load failures; networkName defaults to null and latency to 0.
 */
package droom.daro.core.model

import androidx.annotation.Keep

@Keep
data class DaroError(
    val errorCode: Int,
    val errorCodeName: DaroErrorCode,
    val errorMessage: String,
    val networkName: String? = null,
    val latency: Int = 0,
) {
    companion object
}
