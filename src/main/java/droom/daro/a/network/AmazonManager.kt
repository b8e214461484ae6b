/*
 * Connects Amazon's ad registration to the SDK and adds Amazon slot bundles to AdMob requests.
 * init reads the app id from manifest metadata, registers it, and sets the MRAID versions, the
 * MRAID policy and test mode. The initialized flag, set only after those calls, gates the consent
 * methods so they do nothing until registration has run. getExtraBundle does not check that flag;
 * it maps each ad unit type to a bundle served through APSAdMobCustomEvent.
 */
package droom.daro.a.network

import android.content.Context
import android.os.Bundle
import com.amazon.admob_adapter.APSAdMobCustomEvent
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdUtil
import com.amazon.device.ads.MRAIDPolicy
import com.google.android.gms.ads.mediation.MediationExtrasReceiver
import droom.daro.Daro
import droom.daro.core.adunit.DaroAdUnit
import droom.daro.core.adunit.DaroBannerAdUnit
import droom.daro.core.adunit.DaroInterstitialAdUnit
import droom.daro.core.adunit.DaroRewardedAdUnit
import droom.daro.core.util.ManifestUtils

internal object AmazonManager : SdkManager, AdmobMediationHelper {
    /**
     * Set once in init and never cleared; it records that the registration calls ran, not what
     * AdRegistration.isInitialized reports.
     */
    private var initialized = false
    override suspend fun init(context: Context, sdkConfig: Daro.SDKConfig): Boolean {

        val appId = ManifestUtils.getManifestMetaData(context, "APS_APP_ID") ?: ""

        // A missing APS_APP_ID key falls back to an empty id, so init returns false without
        // calling AdRegistration, and the consent methods stay no-ops.
        if (appId.isEmpty()) return false

        AdRegistration.getInstance(appId, context);
        AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"));
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
        AdRegistration.enableTesting(sdkConfig.isDebugMode);
        initialized = true

        // The flag is already true at this point even if this returns false, so consent calls are
        // still forwarded.
        return AdRegistration.isInitialized()
    }

    override fun grantGdpr(context: Context, consentString: String) {
        if (!initialized) return
        AdRegistration.setConsentStatus(AdRegistration.ConsentStatus.EXPLICIT_YES);
    }

    override fun rejectGdpr(context: Context, consentString: String) {
        if (!initialized) return
        AdRegistration.setConsentStatus(AdRegistration.ConsentStatus.EXPLICIT_NO)
    }

    /**
     * CCPA uses the same consent status call as GDPR, so the last grant or reject from either one
     * is what AdRegistration holds.
     */
    override fun grantCcpa(context: Context, consentString: String) {
        if (!initialized) return
        AdRegistration.setConsentStatus(AdRegistration.ConsentStatus.EXPLICIT_YES);
    }

    override fun rejectCcpa(context: Context, consentString: String) {
        if (!initialized) return
        AdRegistration.setConsentStatus(AdRegistration.ConsentStatus.EXPLICIT_NO)
    }

    override fun getExtraBundle(context: Context, adUnit: DaroAdUnit): Pair<Class<out MediationExtrasReceiver>, Bundle>? {

        // Banner bundles carry the unit's banner width and height, while rewarded and interstitial
        // units share the interstitial bundle. An empty slot UUID or any other unit type yields
        // null, so no Amazon extras are added.
        val bundle: Bundle? = when (adUnit) {
            is DaroBannerAdUnit -> {
                adUnit.getApsSlotUUID(context).let { slotUUID ->
                    if (slotUUID.isEmpty()) return@let null

                    DTBAdUtil.createAdMobBannerRequestBundle(
                            slotUUID, adUnit.bannerSize.width, adUnit.bannerSize.height
                    )
                }
            }
            is DaroRewardedAdUnit -> {
                adUnit.getApsSlotUUID(context).takeIf { it.isNotEmpty() }?.let {
                    DTBAdUtil.createAdMobInterstitialRequestBundle(it)
                }
            }
            is DaroInterstitialAdUnit -> {
                adUnit.getApsSlotUUID(context).takeIf { it.isNotEmpty() }?.let { slotUUID ->
                    DTBAdUtil.createAdMobInterstitialRequestBundle(slotUUID)
                }
            }
            else -> null
        }

        return bundle?.let { APSAdMobCustomEvent::class.java to it }
    }
}
