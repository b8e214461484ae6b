/*
 * Models the five ad lifecycle events (request, response, response error, impression and click) as
 * one sealed hierarchy. Every event carries the ad unit it belongs to, an event id and a creation
 * time in epoch milliseconds. Response, impression and click events also carry a DaroAdInfo, while
 * a response error carries a DaroAdLoadError instead. Each subtype's companion create fills in a
 * random UUID string and the current time, and for Request and Response that is the only way to
 * build an instance.
 */
package droom.daro.core.event.model

import droom.daro.core.adunit.DaroAdUnit
import droom.daro.core.model.DaroAdInfo
import droom.daro.core.model.DaroAdLoadError
import java.util.UUID

/**
 * Because the class is sealed, a when over AdEventLog can be exhaustive across the five nested
 * subtypes.
 */
sealed class AdEventLog {

    abstract val adUnit: DaroAdUnit
    /**
     * The create factories fill this with UUID.randomUUID().toString(), but the public
     * constructors of the data subtypes accept any string, duplicates included.
     */
    abstract val eventId: String
    abstract val createdAt: Long

    /**
     * This is computed from adUnit.key on every read rather than stored, so it always matches the
     * current adUnit.
     */
    val adUnitID: String get() = adUnit.key

    val adFormat: DaroAdUnit.Format get() = adUnit.format

    data class Impression(
        override val adUnit: DaroAdUnit,
        override val eventId: String,
        val adResponseInfo: DaroAdInfo,
        override val createdAt: Long = System.currentTimeMillis()
    ) : AdEventLog() {
        companion object {
            /**
             * Every call draws a fresh UUID, so two impressions built from the same unit and info
             * still differ by eventId and are not equal.
             */
            fun create(adUnit: DaroAdUnit, adResponseInfo: DaroAdInfo): Impression {
                return Impression(
                    adUnit = adUnit,
                    eventId = UUID.randomUUID().toString(),
                    adResponseInfo = adResponseInfo,
                    createdAt = System.currentTimeMillis()
                )
            }
        }
    }

    data class Click(
        override val adUnit: DaroAdUnit,
        override val eventId: String,
        val adResponseInfo: DaroAdInfo,
        override val createdAt: Long = System.currentTimeMillis()
    ) : AdEventLog() {
        companion object {
            fun create(adUnit: DaroAdUnit, adResponseInfo: DaroAdInfo): Click {
                return Click(
                    adUnit = adUnit,
                    eventId = UUID.randomUUID().toString(),
                    adResponseInfo = adResponseInfo,
                    createdAt = System.currentTimeMillis()
                )
            }
        }
    }

    /**
     * Request is not a data class, so equality is reference identity, and its private constructor
     * leaves create as the only entry point.
     */
    class Request private constructor(
        override val adUnit: DaroAdUnit,
        override val eventId: String,
        override val createdAt: Long = System.currentTimeMillis()
    ) : AdEventLog() {
        companion object {
            fun create(adUnit: DaroAdUnit): Request {
                return Request(
                    adUnit = adUnit,
                    eventId = UUID.randomUUID().toString(),
                    createdAt = System.currentTimeMillis()
                )
            }
        }
    }

    /**
     * Response is also a plain class with a private constructor, so it has no copy or value
     * equality, unlike Impression and Click.
     */
    class Response private constructor(
        override val adUnit: DaroAdUnit,
        override val eventId: String,
        val adResponseInfo: DaroAdInfo,
        override val createdAt: Long = System.currentTimeMillis()
    ) : AdEventLog() {
        companion object {
            fun create(adUnit: DaroAdUnit, adResponseInfo: DaroAdInfo): Response {
                return Response(
                    adUnit = adUnit,
                    eventId = UUID.randomUUID().toString(),
                    adResponseInfo = adResponseInfo,
                    createdAt = System.currentTimeMillis()
                )
            }
        }
    }

    data class ResponseError(
        override val adUnit: DaroAdUnit,
        override val eventId: String,
        val adError: DaroAdLoadError,
        override val createdAt: Long = System.currentTimeMillis()
    ) : AdEventLog() {

        companion object {
            fun create(adUnit: DaroAdUnit, adError: DaroAdLoadError): ResponseError {
                return ResponseError(
                    adUnit = adUnit,
                    eventId = UUID.randomUUID().toString(),
                    adError = adError,
                    createdAt = System.currentTimeMillis()
                )
            }
        }
    }
}
