/*
 * Relays display events from one loaded app open ad to the manager's optional listener and keeps
 * the manager's state in step. Shown sets the showing flag, while a failure or dismissal clears
 * it. A dismissal also drops the manager's cached entry, but only when that entry holds this same
 * ad instance. It then starts another preload if auto preload is enabled.
 */
package droom.daro.mediation.appopen

import droom.daro.ads.appopen.DaroAppOpenAdManager
import droom.daro.core.listener.DaroAppOpenAdListener
import droom.daro.core.model.DaroAdDisplayFailError
import droom.daro.core.model.DaroAdInfo
import droom.daro.core.model.DaroAppOpenAd
import droom.daro.mediation.log.DaroLogger

private const val TAG = "AppOpenAdManager"

internal class AppOpenAdEventListener(
    private val manager: DaroAppOpenAdManager,
    private val ad: DaroAppOpenAd
) : DaroAppOpenAdListener {
    override fun onAdImpression(adInfo: DaroAdInfo) {
        manager.listener?.onAdImpression(adInfo)
    }

    override fun onAdClicked(adInfo: DaroAdInfo) {
        manager.listener?.onAdClicked(adInfo)
    }

    override fun onShown(adInfo: DaroAdInfo) {
        DaroLogger.log(TAG, "App open ad shown")
        manager.isShowing = true
        manager.listener?.onShown(adInfo)
    }

    override fun onFailedToShow(
        adInfo: DaroAdInfo,
        error: DaroAdDisplayFailError
    ) {
        DaroLogger.log(TAG, "App open ad failed to show: ${error.message}")
        manager.isShowing = false
        // The listener receives a new error that carries only the message, not the incoming error
        // object.
        manager.listener?.onFailedToShow(
            adInfo,
            DaroAdDisplayFailError(message = error.message)
        )
    }

    override fun onDismiss(adInfo: DaroAdInfo) {
        DaroLogger.log(TAG, "App open ad dismissed")
        manager.isShowing = false
        // Only clear the cache when the dismissed ad is the cached one.
        val shownAd = manager.cachedAd?.ad
        // This is an identity check, so if a newer ad was cached in the meantime, dismissing an
        // older one leaves the newer cache intact.
        if (shownAd === ad) {
            manager.cachedAd = null
        }

        manager.listener?.onDismiss(adInfo)

        if (manager.isAutoPreloadEnabled) {
            manager.preload()
        }
    }
}
