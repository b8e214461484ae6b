/*
 * No member is overridden, so every SdkManager call uses its defaults.
 */
package droom.daro.a.network

internal object LineManager : SdkManager, AdmobMediationHelper
