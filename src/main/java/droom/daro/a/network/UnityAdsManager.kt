/*
 * An SdkManager singleton that overrides nothing, so every member comes from SdkManager itself.
 */
package droom.daro.a.network

object UnityAdsManager : SdkManager
