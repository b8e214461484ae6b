/*
 * Bridges the Mobile Ads completion callback to the coroutine suspended in
 * AdmobManager.initialize. On completion it applies the configured muted flag and resumes with a
 * success or failure marker.
 */
package droom.daro.mediation.adapter

import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import droom.daro.SDKConfig
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class InitializationListener(
    private val continuation: CancellableContinuation<AdapterMarker>,
    private val config: SDKConfig
) : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        // False once the coroutine is cancelled or already resumed. In that case nothing runs, so
        // resume is called at most once.
        if (continuation.isActive) {
            AdmobManager.appMuted = config.setAppMuted
            MobileAds.setAppMuted(AdmobManager.appMuted)

            val initStatus = MobileAds.getInitializationStatus()
            // Success needs an entry keyed by the MobileAds class name with a non-null state. The
            // status passed to this callback is not read.
            val result = initStatus?.adapterStatusMap?.get(MobileAds::class.java.name)
                ?.takeIf { it.initializationState != null }
                ?.let { AdapterMarkerImpl }
                ?: FailedResult("MobileAds initialization status not available")
            continuation.resume(result)
        }
    }
}
