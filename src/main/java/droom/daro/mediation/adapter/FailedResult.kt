package droom.daro.mediation.adapter

/**
 * Marker result: adapter called but failed
 */
data class FailedResult(val message: String) : AdapterMarker {
    /**
     * Keeps the message visible when results are logged.
     */
    override fun toString(): String = "Failed(message=$message)"
}
