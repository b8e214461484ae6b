package droom.daro.a.network

/**
 * MobileFuse network; relies on the default [SdkManager] and [AdmobMediationHelper] behaviour.
 */
internal object MobileFuseManager : SdkManager, AdmobMediationHelper
