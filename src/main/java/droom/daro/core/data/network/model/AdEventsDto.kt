/*
 * Batch of ad events bundled with device, country, mediation platform and SDK version for JSON
 * serialization.
 */
package droom.daro.core.data.network.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keep stops code shrinking from removing or renaming this serialized class.
 */
@Keep
@Serializable
internal data class AdEventsDto(
    @SerialName("events")
    val events: List<AdEventDto>,
    @SerialName("device")
    val device: DeviceDto,
    @SerialName("country")
    val country: String,
    @SerialName("mediationPlatform")
    val mediationPlatform: String,
    @SerialName("sdkVersion")
    val sdkVersion: String
)
