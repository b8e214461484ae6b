/*
 * Starts the bid SDK with an app key read from the application's manifest meta-data and hands
 * consent updates to ConsentHelper. When the key is missing or blank, initialize returns a failure
 * result and does not start the SDK. COPPA updates are ignored.
 */
package droom.daro.mediation.adapter

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import droom.daro.SDKConfig
import droom.daro.a.consent.CcpaStatus
import droom.daro.a.consent.CoppaStatus
import droom.daro.a.consent.GdprStatus
import droom.daro.ad.adapter.DaroSdk

object DaroBidNetwork : MediationAdapter {

    override val name: String = "DaroBidManager"

    override suspend fun initialize(
        application: Application,
        config: SDKConfig
    ): AdapterMarker {
        val applicationInfo = application.packageManager
            .getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
        // A missing meta-data bundle and a missing APP_KEY entry both fall to the elvis return.
        // They give the same message as a blank key, so callers see one failure for all three
        // cases.
        val appKey =
            applicationInfo.metaData?.getString("APP_KEY") ?: return FailedResult("APP_KEY not configured")

        if (appKey.isBlank()) {
            return FailedResult("APP_KEY not configured")
        }

        DaroSdk.init(appKey)
        return AdapterMarkerImpl
    }

    override fun updateGdprConsent(context: Context, status: GdprStatus, consentString: String) {
        ConsentHelper.applyGdpr(context, status, consentString)
    }

    override fun updateCcpaConsent(context: Context, status: CcpaStatus, consentString: String) {
        ConsentHelper.applyCcpa(context, status, consentString)
    }

    override fun updateCoppaConsent(context: Context, status: CoppaStatus) {
    }
}
