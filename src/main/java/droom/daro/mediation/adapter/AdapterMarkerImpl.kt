package droom.daro.mediation.adapter

/**
 * A stateless singleton: the adapter initialized.
 */
object AdapterMarkerImpl : AdapterMarker
