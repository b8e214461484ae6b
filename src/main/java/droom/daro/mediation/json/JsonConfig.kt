/*
 * Json settings: ignore unknown keys, write defaults, coerce bad input, omit nulls, discriminator
 * "_type".
 */
package droom.daro.mediation.json

import kotlinx.serialization.json.JsonBuilder

object JsonConfig : (JsonBuilder) -> Unit by({
    it.ignoreUnknownKeys = true
    it.encodeDefaults = true
    it.coerceInputValues = true
    it.classDiscriminator = "_type"
    it.explicitNulls = false
})
