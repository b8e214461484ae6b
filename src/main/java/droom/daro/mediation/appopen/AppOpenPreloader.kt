/*
 * Starts an app open preload on the manager's scope unless an ad is already available. The
 * availability check, the cancel of the old job and the launch of the new one all happen under the
 * manager's mutex.
 */
package droom.daro.mediation.appopen

import droom.daro.ads.appopen.DaroAppOpenAdManager
import droom.daro.mediation.log.DaroLogger
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

private const val TAG = "AppOpenAdManager"

internal class AppOpenPreloader(
    private val appOpenManager: DaroAppOpenAdManager
) {

    suspend fun preload() {
        appOpenManager.mutex.withLock {
            if (this.appOpenManager.isAdAvailable()) {
                DaroLogger.log(TAG, "Preload skipped: valid ad already cached")
                return
            }

            // Restart any preload that is still running.
            appOpenManager.preloadJob?.cancel()

            // The job is stored before the lock is released, so a concurrent call finds it and
            // cancels it.
            appOpenManager.preloadJob = this.appOpenManager.scope.launch {
                appOpenManager.preloadAppOpenAd()
            }
        }
    }
}
