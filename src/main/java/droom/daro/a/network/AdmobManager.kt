/*
 * Adapts the Google Mobile Ads SDK to the SdkManager contract. init suspends until the
 * continuation handed to `a` is resumed. The consent methods turn grant or reject decisions into
 * SDK state. GDPR choices are stored as the consent library's ConsentInformation status, which
 * AdmobMediationHelper.buildAdRequest reads for each request. CCPA and COPPA choices rewrite the
 * global RequestConfiguration by copying the current one and changing a single field.
 */
package droom.daro.a.network

import android.content.Context
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.RequestConfiguration.PublisherPrivacyPersonalizationState.DISABLED
import com.google.android.gms.ads.RequestConfiguration.PublisherPrivacyPersonalizationState.ENABLED
import droom.daro.Daro
import droom.daro.mediation.a.c.a
import kotlinx.coroutines.suspendCancellableCoroutine

internal object AdmobManager : SdkManager {
    // True once the initialization status reports a state for the MobileAds adapter
    private fun isInitialized(): Boolean =
            MobileAds.getInitializationStatus()
                    ?.adapterStatusMap
                    ?.get(MobileAds::class.java.name)
                    ?.initializationState != null

    override suspend fun init(context: Context, sdkConfig: Daro.SDKConfig): Boolean {
        // The continuation goes to `a` together with the config, and the coroutine resumes only
        // when that continuation is resumed; the Boolean it resumes with becomes init's result,
        // and cancelling the caller cancels the wait.
        return suspendCancellableCoroutine { cont ->
            MobileAds.initialize(context, a(cont, sdkConfig))
        }
    }

    override fun grantGdpr(context: Context, consentString: String) {
        // consentString is not used; only the status is stored.
        ConsentInformation.getInstance(context).consentStatus = ConsentStatus.PERSONALIZED
    }

    override fun rejectGdpr(context: Context, consentString: String) {
        // Once stored, NON_PERSONALIZED makes buildAdRequest attach npa=1 to every request built
        // after this call.
        ConsentInformation.getInstance(context).consentStatus = ConsentStatus.NON_PERSONALIZED
    }

    override fun grantCcpa(context: Context, consentString: String) {
        // Copying through toBuilder keeps the child-directed tag and any other fields already set,
        // so CCPA and COPPA calls can come in any order without undoing each other.
        val config = MobileAds.getRequestConfiguration().toBuilder()
                .setPublisherPrivacyPersonalizationState(ENABLED)
                .build()
        MobileAds.setRequestConfiguration(config)
    }

    override fun rejectCcpa(context: Context, consentString: String) {
        val config = MobileAds.getRequestConfiguration().toBuilder()
                .setPublisherPrivacyPersonalizationState(DISABLED)
                .build()
        MobileAds.setRequestConfiguration(config)
    }

    override fun grantCoppa(context: Context) {
        // This is the same MobileAds class as the import, written out fully; only the
        // child-directed tag changes.
        val config = com.google.android.gms.ads.MobileAds.getRequestConfiguration().toBuilder()
                .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                .build()
        com.google.android.gms.ads.MobileAds.setRequestConfiguration(config)
    }

    override fun rejectCoppa(context: Context) {
        val config = com.google.android.gms.ads.MobileAds.getRequestConfiguration().toBuilder()
                .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE)
                .build()
        com.google.android.gms.ads.MobileAds.setRequestConfiguration(config)
    }
}
