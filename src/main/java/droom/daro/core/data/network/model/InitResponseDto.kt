/*
 * Holds the decoded init response; every field has a default, so keys missing from the JSON still
 * decode.
 */
package droom.daro.core.data.network.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
internal data class InitResponseDto(
    @SerialName("adUnits")
    val adUnits: List<AdUnitDto>? = null,
    @SerialName("mediationPlatform")
    val mediationPlatform: String = "",
    @SerialName("feeRate")
    val feeRate: Float = 0.2f,
)
