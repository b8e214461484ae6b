/*
 * Maps each mediation mode to its platform and server names; fromServerName returns null for
 * unknown names.
 */
package droom.daro.core.model

enum class DaroMediationType(val mediationPlatformName: String, val serverName: String) {
    Daro("admob", "daro"),
    DaroM("applovin", "darom")

    ;

    companion object {
        fun fromServerName(serverName: String) = entries.find { it.serverName == serverName }
    }
}
