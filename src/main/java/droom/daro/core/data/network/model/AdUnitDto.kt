/*
 * Links one daroAdUnitId to its mediationAdUnitId, with an optional refreshInterval.
 */
package droom.daro.core.data.network.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The defaults let input missing a field still decode: the IDs take their defaults and
 * refreshInterval becomes null.
 */
@Keep
@Serializable
internal data class AdUnitDto(
    @SerialName("daroAdUnitId")
    val daroAdUnitId: String = "",
    @SerialName("mediationAdUnitId")
    val mediationAdUnitId: String = "",
    @SerialName("refreshInterval")
    val refreshInterval: Int? = null,
)
