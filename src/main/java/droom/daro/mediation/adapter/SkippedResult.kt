package droom.daro.mediation.adapter

/**
 * Marker result: adapter was not called (not configured)
 */
data class SkippedResult(val reason: String) : AdapterMarker {
    /**
     * Keeps the reason visible when results are logged.
     */
    override fun toString(): String = "Skipped(reason=$reason)"
}
