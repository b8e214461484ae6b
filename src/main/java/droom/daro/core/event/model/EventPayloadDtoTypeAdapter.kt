/*
 * Gson adapter that handles the EventPayloadDto subtypes under a single Any type. On write it
 * picks the injected delegate adapter for the value's runtime subtype, renders that to a JSON
 * object and adds a "type" discriminator. On read it parses the whole object, reads "type" and
 * hands the same tree to the matching delegate. The discriminator strings used in write and read
 * must stay identical for a round trip to succeed.
 */
package droom.daro.core.event.model

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.internal.Streams
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import droom.daro.core.data.network.model.EventPayloadDto

/**
 * Json Serialization / Deserialization 을 위한 TypeAdapter
 *
 * - EventPayload 는 추상 클래스 inner TypeAdapter 를 만들어서 처리
 */
internal class EventPayloadDtoTypeAdapter(
    private val adRequestAdapter: TypeAdapter<Any>,
    private val adResponseAdapter: TypeAdapter<Any>,
    private val adResponseErrorAdapter: TypeAdapter<Any>,
    private val impressionAdapter: TypeAdapter<Any>,
    private val clickAdapter: TypeAdapter<Any>
) : TypeAdapter<Any>() {

    override fun write(out: JsonWriter, value: Any?) {
        // The subtype is chosen by the value's runtime type. A null value falls through to else
        // and throws "Unknown type: null".
        val jsonObject: JsonObject = when {
            value is EventPayloadDto.AdRequestEvent -> {
                adRequestAdapter.toJsonTree(value).asJsonObject.apply {
                    // addProperty replaces any "type" member the delegate produced, so the
                    // discriminator always wins.
                    addProperty("type", "ad_request")
                }
            }
            value is EventPayloadDto.AdResponse -> {
                adResponseAdapter.toJsonTree(value).asJsonObject.apply {
                    addProperty("type", "ad_response")
                }
            }
            value is EventPayloadDto.AdResponseError -> {
                adResponseErrorAdapter.toJsonTree(value).asJsonObject.apply {
                    addProperty("type", "ad_response_error")
                }
            }
            value is EventPayloadDto.ImpressionEvent -> {
                impressionAdapter.toJsonTree(value).asJsonObject.apply {
                    addProperty("type", "ad_impression")
                }
            }
            value is EventPayloadDto.ClickEvent -> {
                clickAdapter.toJsonTree(value).asJsonObject.apply {
                    addProperty("type", "ad_click")
                }
            }
            else -> {
                throw IllegalArgumentException("Unknown type: $value")
            }
        }
        // The finished tree, including the added type, is streamed to the writer.
        Streams.write(jsonObject, out)
    }

    override fun read(reader: JsonReader): Any? {
        // The whole element is parsed first so that "type" can be found wherever it sits in the
        // object, and the same tree is then reused by the delegate.
        val jsonElement = JsonParser.parseReader(reader)

        // asJsonObject throws IllegalStateException if the payload is not an object, for example a
        // JSON array.
        val typeElement = jsonElement.asJsonObject.get("type")

        if (typeElement == null || typeElement.isJsonNull) {
            throw IllegalArgumentException("EventPayloadDtoTypeAdapterFactory: 'type' field is missing in payload: $jsonElement")
        }

        // Example: {"type":"ad_click",...} goes to clickAdapter. The "type" member stays in the
        // tree passed to the delegate.
        when (typeElement.asString) {
            "ad_request" -> return adRequestAdapter.fromJsonTree(jsonElement)
            "ad_response" -> return adResponseAdapter.fromJsonTree(jsonElement)
            "ad_response_error" -> return adResponseErrorAdapter.fromJsonTree(jsonElement)
            "ad_impression" -> return impressionAdapter.fromJsonTree(jsonElement)
            "ad_click" -> return clickAdapter.fromJsonTree(jsonElement)
            else -> throw IllegalArgumentException("Unknown type: ${typeElement.asString} in payload: $jsonElement")
        }
    }
}
