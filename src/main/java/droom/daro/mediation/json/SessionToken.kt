/*
 * Holds one random UUID string, created once when the object is first accessed.
 */
package droom.daro.mediation.json

import java.util.UUID

object SessionToken {
    val sessionId: String = UUID.randomUUID().toString()
}
