/*
 * The loader's success callback stores each loaded ad in cachedAd, which isAdAvailable reports.
 * preload launches the preloader on a main-thread scope and returns at once, so availability comes
 * later. show takes the cached ad and attaches an AppOpenAdEventListener bound to this manager and
 * that ad. When nothing is cached, show reports the failure and, with auto-preload on, starts
 * another preload.
 */
package droom.daro.ads.appopen

import android.app.Activity
import android.content.Context
import droom.daro.core.adunit.DaroAppOpenAdUnit
import droom.daro.core.listener.DaroAppOpenAdListener
import droom.daro.core.model.DaroAdDisplayFailError
import droom.daro.core.model.DaroAdInfo
import droom.daro.core.model.DaroAppOpenAd
import droom.daro.loader.DaroDefaultAdLoader
import droom.daro.mediation.appopen.AppOpenAdEventListener
import droom.daro.mediation.appopen.AppOpenLoadListener
import droom.daro.mediation.appopen.AppOpenPreloader
import droom.daro.mediation.log.DaroLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * Keeps one app-open ad of the unit loaded and shows it; with auto-preload on, the next ad is
 * loaded after each dismissal.
 */
class DaroAppOpenAdManager @JvmOverloads constructor(
    context: Context,
    adUnit: DaroAppOpenAdUnit,
    var isAutoPreloadEnabled: Boolean = true,
) {
    internal class CachedAppOpenAd(val ad: DaroAppOpenAd)

    var listener: DaroAppOpenAdListener? = null

    /**
     * Writable only inside the module. While it is true, show returns without calling any
     * listener.
     */
    var isShowing: Boolean = false
        internal set

    internal var cachedAd: CachedAppOpenAd? = null
    internal val mutex = Mutex()
    internal var preloadJob: Job? = null
    /**
     * SupervisorJob keeps one failed preload coroutine from cancelling later ones on this scope.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val preloader = AppOpenPreloader(this)

    /**
     * Load failures are only logged under TAG, and errorCallback ignores the other error kind. A
     * failed load leaves any earlier cachedAd in place.
     */
    private val loader = DaroDefaultAdLoader(context, adUnit).apply {
        setListener(
            AppOpenLoadListener(
                successCallback = { ad, _ -> cachedAd = CachedAppOpenAd(ad) },
                adLoadErrorCallback = { error -> DaroLogger.log(TAG, "App open ad failed to load: ${error.message}") },
                errorCallback = {},
            )
        )
    }

    fun isAdAvailable(): Boolean = cachedAd != null

    fun preload() {
        scope.launch { preloader.preload() }
    }

    /**
     * Starts the loader directly, without the scope or the preloader.
     */
    internal fun preloadAppOpenAd() {
        loader.load()
    }

    fun show(activity: Activity) {
        if (isShowing) return
        val ad = cachedAd?.ad
        // Reports the failure with DaroAdInfo.EMPTY, since no ad exists yet.
        if (ad == null) {
            listener?.onFailedToShow(DaroAdInfo.EMPTY, DaroAdDisplayFailError("No app open ad loaded"))
            if (isAutoPreloadEnabled) preload()
            return
        }
        // A fresh event listener is attached on every show, before show is called.
        ad.setListener(AppOpenAdEventListener(this, ad))
        ad.show(activity)
    }

    private companion object {
        const val TAG = "AppOpenAdManager"
    }
}
