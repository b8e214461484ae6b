/*
 * Defines the analytics event payloads (ad requests, responses, errors, impressions, clicks and
 * client logs) as one sealed serializable hierarchy. Each subtype's @SerialName tag identifies its
 * kind when an event is encoded through the EventPayloadDto type. Each subtype derives its
 * eventName from AnalyticsEventNames. @Keep keeps the classes from being stripped or renamed by
 * code shrinking.
 */
package droom.daro.core.data.network.model

import androidx.annotation.Keep
import droom.daro.mediation.analytics.AnalyticsEventNames
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
sealed interface EventPayloadDto {
    /**
     * Every subtype implements this as a getter with no backing field, so kotlinx.serialization
     * does not write it into the encoded payload.
     */
    val eventName: String

    @Keep
    @Serializable
    @SerialName("ad_request")
    data class AdRequestEvent(
        val adUnitId: String,
        val adFormat: String,
    ): EventPayloadDto {
        override val eventName: String
            get() = AnalyticsEventNames.eventName(this)
    }

    @Keep
    @Serializable
    @SerialName("ad_response")
    data class AdResponse(
        val adUnitId: String,
        val adFormat: String,
        val adNetwork: String,
        val latency: Int
    ) : EventPayloadDto {
        override val eventName: String
            get() = AnalyticsEventNames.eventName(this)
    }

    @Keep
    @Serializable
    @SerialName("ad_response_error")
    data class AdResponseError(
        val adUnitId: String,
        val adFormat: String,
        val adNetwork: String,
        val latency: Int,
        val code: Int,
        val message: String
    ) : EventPayloadDto {
        override val eventName: String
            get() = AnalyticsEventNames.eventName(this)
    }

    @Keep
    @Serializable
    @SerialName("ad_impression")
    data class ImpressionEvent(
        val adUnitId: String,
        val adFormat: String,
        val adNetwork: String
    ) : EventPayloadDto {
        override val eventName: String
            get() = AnalyticsEventNames.eventName(this)
    }

    @Keep
    @Serializable
    @SerialName("ad_click")
    data class ClickEvent(
        val adUnitId: String,
        val adFormat: String,
        val adNetwork: String,
    ) : EventPayloadDto {
        override val eventName: String
            get() = AnalyticsEventNames.eventName(this)
    }

    @Keep
    @Serializable
    @SerialName("client_log")
    data class ClientLogEvent(
        @SerialName("eventName") val clientEventName: String,
        val type: String? = null,
        val message: String? = null
    ) : EventPayloadDto {
        override val eventName: String
            get() = AnalyticsEventNames.eventName(this)
    }
}
