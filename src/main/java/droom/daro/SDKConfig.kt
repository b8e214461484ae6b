package droom.daro

/**
 * Settings the app passes to Daro.init.
 *
 * @property isDebugMode Writes the SDK's logs and puts Amazon in testing mode.
 * @property userId Saved for the server-side verification of rewarded ads when not blank.
 * @property testDeviceAdvertisingIds Devices that AdMob serves test ads to.
 * @property setAppMuted Applied to AdMob once it finished initializing.
 */
data class SDKConfig(
    val isDebugMode: Boolean = false,
    val userId: String? = null,
    val testDeviceAdvertisingIds: List<String> = emptyList(),
    val setAppMuted: Boolean = false,
)
