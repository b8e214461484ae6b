package droom.daro.core.data.network.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One stored or sent event: its id, time (epoch ms), session and payload. */
@Keep
@Serializable
internal data class AdEventDto(
    @SerialName("id")
    val id: String,
    @SerialName("time")
    val time: Long,
    @SerialName("session")
    val session: String,
    @SerialName("payload")
    val payload: EventPayloadDto,
)
