package droom.daro.core.model

import android.app.Activity
import android.content.Context
import android.view.View
import droom.daro.core.listener.DaroAdListener
import droom.daro.core.listener.DaroAppOpenAdListener
import droom.daro.core.listener.DaroInterstitialAdListener

/** An ad that is shown as a view in the app's layout (banner, native). */
abstract class DaroViewAd : DaroAd<DaroAdListener>() {
    abstract val view: View
    /**
     * No-ops by default; only subclasses that override them do anything.
     */
    open fun resume() {}
    open fun pause() {}
}

abstract class DaroNativeAd : DaroAd<DaroAdListener>() {
    /** Binds the ad into the binder's view and returns it as a view ad. */
    abstract fun buildViewAdWithBinder(context: Context, adBinder: DaroNativeAdBinder): DaroViewAd
}

abstract class DaroInterstitialAd : DaroAd<DaroInterstitialAdListener>() {
    abstract fun show(activity: Activity)
}

abstract class DaroAppOpenAd : DaroAd<DaroAppOpenAdListener>() {
    abstract fun show(activity: Activity)
}

/** Its listener is a DaroRewardedAdListener, given as a DaroAdListener. */
abstract class DaroRewardedAd : DaroAd<DaroAdListener>() {
    abstract fun show(activity: Activity)
    /**
     * ExampleActivity calls this before show.
     */
    abstract fun setCustomData(customData: String)

    data class DaroRewardedItem(val amount: Int, val type: String)
}

data class DaroAdDisplayFailError(val message: String)

/**
 * Codes are not contiguous. The negative ones are SDK states, and 4 to 7 have no entry.
 */
enum class DaroErrorCode(val code: Int) {
    UNSPECIFIED(-1),
    NOT_INITIALIZED(-2),
    INVALID_AD_UNIT_IDENTIFIER(1),
    NETWORK_ERROR(2),
    NO_FILL(3),
    INITIALIZATION_FAILED(8),
}

enum class DaroNativeAdChoicePlacement { TOP_LEFT, TOP_RIGHT, BOTTOM_RIGHT, BOTTOM_LEFT }

/** Sizes in dp. */
enum class DaroBannerSize(val width: Int, val height: Int) {
    /**
     * Sizes are in dp, not pixels.
     */
    BANNER(320, 50),
    MEDIUM_RECTANGLE(300, 250),
}
