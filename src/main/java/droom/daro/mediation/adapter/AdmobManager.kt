/*
 * Sets up the Google Mobile Ads SDK and maps the app's consent states onto its global request
 * configuration. initialize may first register test devices, then suspends until
 * InitializationListener resumes it. That listener also stores the muted flag here for later
 * native ad loads. The CCPA and COPPA updates each read the current configuration, change one
 * field and write it back, so earlier fields are kept.
 */
package droom.daro.mediation.adapter

import android.app.Application
import android.content.Context
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.RequestConfiguration.PublisherPrivacyPersonalizationState
import droom.daro.SDKConfig
import droom.daro.a.consent.CcpaStatus
import droom.daro.a.consent.CoppaStatus
import droom.daro.a.consent.GdprStatus
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * AdMob adapter with suspend initialization flow.
 *
 * Initialization:
 * - Called via MediationAdapter interface (see [initialize])
 * - Suspends until MobileAds SDK reports completion
 *
 * Consent Management:
 * - CCPA/COPPA updated directly via RequestConfiguration
 * - GDPR delegated to ConsentHelper
 */
internal object AdmobManager : MediationAdapter {

    override val name: String = "AdmobManager"

    @Volatile
    internal var appMuted: Boolean = false

    override suspend fun initialize(application: Application, config: SDKConfig): AdapterMarker {
        // With an empty list the configuration is left as it is. Otherwise it is replaced by one
        // built from a fresh builder.
        if (config.testDeviceAdvertisingIds.isNotEmpty()) {
            MobileAds.setRequestConfiguration(
                RequestConfiguration.Builder()
                    .setTestDeviceIds(config.testDeviceAdvertisingIds)
                    .build()
            )
        }

        // The coroutine stays suspended until the listener calls resume. If the caller is
        // cancelled first, the listener's isActive check stops a late resume.
        return suspendCancellableCoroutine { continuation ->
            val listener = InitializationListener(continuation, config)
            MobileAds.initialize(application, listener)
        }
    }

    override fun updateCcpaConsent(context: Context, status: CcpaStatus, consentString: String) {
        // Built from the current configuration, so values set earlier stay and only the
        // personalization state changes.
        MobileAds.setRequestConfiguration(
            MobileAds
                .getRequestConfiguration()
                .toBuilder()
                .setPublisherPrivacyPersonalizationState(status.googleStatus)
                .build()
        )
    }

    override fun updateCoppaConsent(context: Context, status: CoppaStatus) {
        // Same read-modify-write as the CCPA update; only the child-directed tag changes.
        MobileAds.setRequestConfiguration(
            MobileAds
                .getRequestConfiguration()
                .toBuilder()
                .setTagForChildDirectedTreatment(status.googleStatus)
                .build()
        )
    }

    override fun updateGdprConsent(context: Context, status: GdprStatus, consentString: String) {
        // Delegate to centralized consent handler
        ConsentHelper.applyGdpr(context, status, consentString)
    }

    private val CcpaStatus.googleStatus
        get() = when (this) {
            CcpaStatus.OPT_IN -> PublisherPrivacyPersonalizationState.ENABLED
            CcpaStatus.OPT_OUT -> PublisherPrivacyPersonalizationState.DISABLED
            // NOT_APPLICABLE maps to DEFAULT rather than DISABLED, so the SDK keeps its own
            // default behaviour.
            CcpaStatus.NOT_APPLICABLE -> PublisherPrivacyPersonalizationState.DEFAULT
        }

    private val CoppaStatus.googleStatus
        get() = when (this) {
            CoppaStatus.CHILD -> RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE
            // NOT_CHILD maps to UNSPECIFIED, not FALSE, so the app never tags a request as not
            // child-directed.
            CoppaStatus.NOT_CHILD -> RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED
        }
}
