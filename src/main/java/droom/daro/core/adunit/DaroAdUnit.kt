package droom.daro.core.adunit

import android.content.Context
import droom.daro.core.model.DaroBannerSize

/**
 * An ad unit of the Daro dashboard: [key] is the Daro ad unit id that the init fetch maps to a
 * mediation unit id, [placement] a free name that the logs show.
 */
abstract class DaroAdUnit(val key: String, val placement: String, val format: Format) {
    /**
     * DaroDefaultAdLoader picks the internal loader by subclass; each subclass fixes one of these
     * formats.
     */
    enum class Format { BANNER, NATIVE, INTERSTITIAL, REWARDED, APP_OPEN }
}

/**
 * The units DaroDefaultAdLoader accepts. A subclass other than the five below makes its loader
 * builder throw IllegalArgumentException.
 */
abstract class DaroDefaultAdUnit(key: String, placement: String, format: Format) :
    DaroAdUnit(key, placement, format)

/**
 * bannerSize defaults to BANNER, 320×50 dp.
 */
class DaroBannerAdUnit @JvmOverloads constructor(
    key: String,
    placement: String = "",
    val bannerSize: DaroBannerSize = DaroBannerSize.BANNER,
    private val apsSlotUUID: String = "",
) : DaroDefaultAdUnit(key, placement, Format.BANNER) {
    /**
     * context is not read; this returns the constructor value, "" when none was given.
     */
    fun getApsSlotUUID(context: Context): String = apsSlotUUID
}

class DaroNativeAdUnit @JvmOverloads constructor(key: String, placement: String = "") :
    DaroDefaultAdUnit(key, placement, Format.NATIVE)

class DaroInterstitialAdUnit @JvmOverloads constructor(
    key: String,
    placement: String = "",
    private val apsSlotUUID: String = "",
) : DaroDefaultAdUnit(key, placement, Format.INTERSTITIAL) {
    fun getApsSlotUUID(context: Context): String = apsSlotUUID
}

class DaroRewardedAdUnit @JvmOverloads constructor(
    key: String,
    placement: String = "",
    private val apsSlotUUID: String = "",
) : DaroDefaultAdUnit(key, placement, Format.REWARDED) {
    fun getApsSlotUUID(context: Context): String = apsSlotUUID
}

class DaroAppOpenAdUnit @JvmOverloads constructor(key: String, placement: String = "") :
    DaroDefaultAdUnit(key, placement, Format.APP_OPEN)
