/*
 * Describes the device as a serializable payload of ad identifier, device identifier, OS name and
 * OS version, with the OS name defaulting to android.
 */
package droom.daro.core.data.network.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class DeviceDto(
    @SerialName("adId")
    val adId: String,
    @SerialName("deviceId")
    val deviceId: String,
    @SerialName("os")
    val os: String = "android",
    @SerialName("osVersion")
    val osVersion: String,
)
