/*
 * Starts the Smaato SDK with a publisher ID read from manifest metadata, and notifies the Smaato
 * AdMob adapter when an activity is destroyed.
 */
package droom.daro.a.network

import android.app.Activity
import android.app.Application
import android.content.Context
import com.smaato.sdk.adapters.admob.SMAAdMobAdapter
import com.smaato.sdk.core.SmaatoSdk
import droom.daro.core.util.ManifestUtils

/**
 * Smaato
 */
internal object SmaatoManager : SdkManager, AdmobMediationHelper {

    override suspend fun init(context: Context, isTestMode: Boolean): Boolean {
        val publisherId = ManifestUtils.getManifestMetaData(context, "SMAATO_PUBLISHER_ID")
        // A null or empty ID skips initialisation and reports failure.
        return if (!publisherId.isNullOrEmpty()) {
            SmaatoSdk.init(context.applicationContext as Application, publisherId)
            // The result comes from the SDK's own initialised state, not from the init call.
            SmaatoSdk.isSmaatoSdkInitialised()
        } else {
            false
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        SMAAdMobAdapter.onDestroy()
    }
}
