package droom.daro.mediation.adapter

/**
 * The result of one adapter's initialization: AdapterMarkerImpl (ready), SkippedResult or
 * FailedResult.
 */
sealed interface AdapterMarker
