/*
 * Initialises the HyBid SDK as an SdkManager, suspending the caller until the continuation handed
 * to c is resumed. The app token comes from the manifest metadata entry VERVE_TOKEN, and HyBid's
 * test mode follows the config's debug flag.
 */
package droom.daro.a.network

import android.app.Application
import android.content.Context
import droom.daro.Daro
import droom.daro.core.util.ManifestUtils
import droom.daro.mediation.a.c.c
import kotlinx.coroutines.suspendCancellableCoroutine
import net.pubnative.lite.sdk.HyBid

internal object VerveManager : SdkManager, AdmobMediationHelper {
    /**
     * The Boolean result is whatever value resumes the continuation; cancelling the caller ends
     * the wait with a CancellationException.
     */
    override suspend fun init(context: Context, config: Daro.SDKConfig): Boolean {
        return suspendCancellableCoroutine<Boolean> { cancellableContinuation ->
            val appToken = ManifestUtils.getManifestMetaData(context, "VERVE_TOKEN")

            // The cast throws ClassCastException if the application context is not an Application.
            HyBid.initialize(appToken, context.applicationContext as Application, c(cancellableContinuation))
            HyBid.setTestMode(config.isDebugMode)
        }
    }
}
