package droom.daro.a.network

/**
 * MobileFuse network; relies on the default [SdkManager] and [AdmobMediationHelper] behaviour.
 */
object MobileFuseManager : SdkManager, AdmobMediationHelper
