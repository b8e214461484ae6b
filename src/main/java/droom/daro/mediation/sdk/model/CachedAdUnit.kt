package droom.daro.mediation.sdk.model

/** The mediation side of a Daro ad unit, as the init fetch or the database gave it. */
data class CachedAdUnit(val mediationAdUnitId: String, val refreshInterval: Int?)
