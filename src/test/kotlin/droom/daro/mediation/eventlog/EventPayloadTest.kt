/*
 * Checks the JSON form of each event payload. Each payload's eventName must match its expected
 * name. Wrapped in AdEventDto, the payload's "_type" field must equal that name, and decoding must
 * give back an equal payload.
 */
package droom.daro.mediation.eventlog

import droom.daro.core.data.network.model.AdEventDto
import droom.daro.core.data.network.model.EventPayloadDto
import droom.daro.mediation.json.JsonCodec
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test

class EventPayloadTest {
    /**
     * Each payload is paired with the event name and type discriminator it must produce.
     */
    private val payloads = listOf(
        EventPayloadDto.AdRequestEvent("u", "BANNER") to "ad_request",
        EventPayloadDto.AdResponse("u", "BANNER", "AdMob", 12) to "ad_response",
        EventPayloadDto.AdResponseError("u", "BANNER", "AdMob", 12, 3, "no fill") to "ad_response_error",
        EventPayloadDto.ImpressionEvent("u", "NATIVE", "AdMob") to "ad_impression",
        EventPayloadDto.ClickEvent("u", "NATIVE", "AdMob") to "ad_click",
        EventPayloadDto.ClientLogEvent("client_sdk_init_failed", "daro_api", "HTTP 500") to "client_log",
    )

    @Test
    fun eachPayloadHasItsNameAndRoundTripsUnderItsTypeDiscriminator() {
        for ((payload, name) in payloads) {
            assertEquals(name, payload.eventName)
            val json = JsonCodec.json.encodeToString(AdEventDto.serializer(), AdEventDto("id", 1L, "s", payload))
            // The payload is a nested object under "payload", and "_type" is read from it.
            val tree = JsonCodec.json.parseToJsonElement(json).jsonObject["payload"]!!.jsonObject
            assertEquals(name, tree["_type"]!!.jsonPrimitive.content)
            assertEquals(payload, JsonCodec.json.decodeFromString(AdEventDto.serializer(), json).payload)
        }
        // the client event's own name is written under "eventName"
        val client = JsonCodec.json.encodeToString(EventPayloadDto.serializer(), payloads.last().first)
        assertEquals("client_sdk_init_failed", JsonCodec.json.parseToJsonElement(client).jsonObject["eventName"]!!.jsonPrimitive.content)
    }
}
