/*
 * Exposes the generated serializer for EventPayloadDto as a no-argument function typed over any
 * serializer.
 */
package droom.daro.mediation.analytics

import droom.daro.core.data.network.model.EventPayloadDto
import kotlinx.serialization.KSerializer

internal object EventPayloadSerializerProvider : () -> KSerializer<*> {
    override fun invoke(): KSerializer<EventPayloadDto> =
        EventPayloadDto.serializer()
}
