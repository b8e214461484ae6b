package droom.daro.a.network

/**
 * Relies entirely on the no-op defaults, so every consent call is ignored.
 */
object LineManager : SdkManager, AdmobMediationHelper
