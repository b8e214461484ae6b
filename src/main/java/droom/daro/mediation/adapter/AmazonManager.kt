package droom.daro.mediation.adapter

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdUtil
import com.amazon.device.ads.MRAIDPolicy
import com.google.ads.mediation.amazon.AmazonBidLoadingAdapter
import droom.daro.SDKConfig
import droom.daro.a.consent.CcpaStatus
import droom.daro.a.consent.CoppaStatus
import droom.daro.a.consent.GdprStatus
import droom.daro.core.adunit.DaroBannerAdUnit
import droom.daro.core.adunit.DaroDefaultAdUnit
import droom.daro.core.adunit.DaroInterstitialAdUnit
import droom.daro.core.adunit.DaroRewardedAdUnit

/**
 * Amazon Ads adapter with suspend-based initialization.
 *
 * Initialization:
 * 1. Reads APS_APP_ID from AndroidManifest metadata
 * 2. Calls AdRegistration.getInstance() to initialize the SDK
 * 3. Configures MRAID policy and testing mode
 * 4. Verifies initialization with AdRegistration.isInitialized()
 *
 * Consent Management (ignored until initialized):
 * - GDPR: sets EXPLICIT_YES/NO; NOT_APPLICABLE and UNKNOWN leave the consent state unchanged
 * - CCPA: OPT_IN/OPT_OUT set EXPLICIT_YES/NO; NOT_APPLICABLE leaves it unchanged
 * - COPPA: not applied (no-op)
 *
 * Implements AdUnitFactory to supply APS request bundles for banner, rewarded and interstitial units.
 */
internal object AmazonManager : MediationAdapter, AdUnitFactory {

    override val name: String = "AmazonManager"

    /**
     * Not volatile; set once setup calls ran, even if isInitialized later reports false.
     */
    private var initialized = false

    override suspend fun initialize(application: Application, config: SDKConfig): AdapterMarker {
        // Read APS_APP_ID from AndroidManifest metadata
        // Throws if the package name is not found; metadata may be null when the manifest has
        // none.
        val appInfo = application.packageManager.getApplicationInfo(
            application.packageName,
            PackageManager.GET_META_DATA
        )
        val apsAppId = appInfo.metaData?.getString("APS_APP_ID")

        if (apsAppId.isNullOrEmpty()) {
            // Missing or empty ID skips Amazon entirely, leaving consent updates ignored.
            return SkippedResult("APS_APP_ID not configured")
        }

        // Initialize Amazon ads SDK via AdRegistration
        AdRegistration.getInstance(apsAppId, application)

        // Configure MRAID policy
        AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))
        // CUSTOM applies the versions listed just above.
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)

        // Enable testing mode for debug builds
        AdRegistration.enableTesting(config.isDebugMode)

        // Set before the isInitialized check, so consent updates run even when the result is
        // FailedResult.
        initialized = true

        // Check initialization state after setup
        return if (AdRegistration.isInitialized()) {
            AdapterMarkerImpl
        } else {
            FailedResult("AdRegistration not initialized")
        }
    }

    /**
     * Updates Amazon's GDPR consent state.
     * - NOT_APPLICABLE/UNKNOWN: no consent state change
     */
    override fun updateGdprConsent(context: Context, status: GdprStatus, consentString: String) {
        // Consent before initialization is dropped, not queued; it must be sent again afterwards.
        if (!initialized) return

        val consentStatus = when (status) {
            GdprStatus.OPT_IN -> AdRegistration.ConsentStatus.EXPLICIT_YES
            GdprStatus.OPT_OUT -> AdRegistration.ConsentStatus.EXPLICIT_NO
            // Returns without changing Amazon's state, keeping any earlier consent.
            GdprStatus.NOT_APPLICABLE, GdprStatus.UNKNOWN -> return
        }

        AdRegistration.setConsentStatus(consentStatus)
    }

    /**
     * Updates Amazon's CCPA consent state.
     */
    override fun updateCcpaConsent(context: Context, status: CcpaStatus, consentString: String) {
        // Consent before initialization is dropped, not queued.
        if (!initialized) return

        val consentStatus = when (status) {
            CcpaStatus.OPT_IN -> AdRegistration.ConsentStatus.EXPLICIT_YES
            CcpaStatus.OPT_OUT -> AdRegistration.ConsentStatus.EXPLICIT_NO
            // Leaves the current consent state in place.
            CcpaStatus.NOT_APPLICABLE -> return
        }

        AdRegistration.setConsentStatus(consentStatus)
    }

    /**
     * COPPA is not applied to Amazon.
     * This is a no-op to satisfy the interface contract.
     */
    override fun updateCoppaConsent(context: Context, status: CoppaStatus) {
        // No-op
    }


    /**
     * Banner, rewarded and interstitial always get an Amazon entry; an empty slot UUID yields
     * Bundle.EMPTY rather than omitting it. Other units return null and add nothing.
     */
    override fun createAdUnitPair(context: Context, adUnit: DaroDefaultAdUnit): Pair<Class<*>, Bundle>? =
        when (adUnit) {
            is DaroBannerAdUnit -> AmazonBidLoadingAdapter::class.java to
                    (adUnit.getApsSlotUUID(context).ifEmpty { null }?.let { slotUUID ->
                        DTBAdUtil.createAdMobBannerRequestBundle(
                            slotUUID,
                            adUnit.bannerSize.width,
                            adUnit.bannerSize.height
                        )
                    } ?: Bundle.EMPTY)
            is DaroRewardedAdUnit -> AmazonBidLoadingAdapter::class.java to 
                (adUnit.getApsSlotUUID(context).ifEmpty { null }?.let { slotUUID ->
                    DTBAdUtil.createAdMobInterstitialRequestBundle(slotUUID)
                } ?: Bundle.EMPTY)
            is DaroInterstitialAdUnit -> AmazonBidLoadingAdapter::class.java to
                (adUnit.getApsSlotUUID(context).ifEmpty { null }?.let { slotUUID ->
                    DTBAdUtil.createAdMobInterstitialRequestBundle(slotUUID)
                } ?: Bundle.EMPTY)
            else -> null
        }
}
