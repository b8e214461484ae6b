/*
 * Shared Json instance, built with the settings that JsonConfig applies.
 */
package droom.daro.mediation.json

import kotlinx.serialization.json.Json

object JsonCodec {
    val json = Json(builderAction = JsonConfig)
}
