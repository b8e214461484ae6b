/*
 * Connects the AppLovin SDK to the mediation layer. Initialization only turns off the creative
 * debugger on the SDK instance for this application. Each ad unit is paired with the AppLovin
 * adapter class and an extras bundle that mutes audio. GDPR and CCPA states go into AppLovin's
 * global privacy settings. NOT_APPLICABLE and UNKNOWN leave earlier settings as they were, and
 * COPPA updates do nothing.
 */
package droom.daro.mediation.adapter

import android.app.Application
import android.content.Context
import com.applovin.mediation.AppLovinExtras
import com.applovin.mediation.ApplovinAdapter
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import droom.daro.SDKConfig
import droom.daro.a.consent.CcpaStatus
import droom.daro.a.consent.CoppaStatus
import droom.daro.a.consent.GdprStatus
import droom.daro.core.adunit.DaroDefaultAdUnit

object ApplovinNetwork : MediationAdapter, AdUnitFactory {

    override val name: String = "ApplovinManager"

    override suspend fun initialize(
        application: Application,
        config: SDKConfig
    ): AdapterMarker {
        // This runs before the marker is returned, so the debugger is off once initialize
        // completes; no failure result can come from this method.
        AppLovinSdk.getInstance(application).settings.isCreativeDebuggerEnabled = false

        return AdapterMarkerImpl
    }

    override fun createAdUnitPair(context: Context, adUnit: DaroDefaultAdUnit): Pair<*, *>? {
        val extras = AppLovinExtras.Builder()
            .setMuteAudio(true)
            .build()
        // The same class-and-extras pair is returned for every ad unit; neither context nor adUnit
        // changes it, and the result is never null.
        return Pair(ApplovinAdapter::class.java, extras)
    }

    override fun updateGdprConsent(context: Context, status: GdprStatus, consentString: String) {
        when (status) {
            // Only OPT_IN and OPT_OUT change the consent flag, and the consent string is not
            // passed to AppLovin.
            GdprStatus.OPT_IN -> AppLovinPrivacySettings.setHasUserConsent(true)
            GdprStatus.OPT_OUT -> AppLovinPrivacySettings.setHasUserConsent(false)
            GdprStatus.NOT_APPLICABLE -> {}
            GdprStatus.UNKNOWN -> {}
        }
    }

    override fun updateCcpaConsent(context: Context, status: CcpaStatus, consentString: String) {
        when (status) {
            // CCPA is expressed as do-not-sell, so the flag is the inverse of the status: OPT_IN
            // sends false, OPT_OUT sends true.
            CcpaStatus.OPT_IN -> AppLovinPrivacySettings.setDoNotSell(false)
            CcpaStatus.OPT_OUT -> AppLovinPrivacySettings.setDoNotSell(true)
            CcpaStatus.NOT_APPLICABLE -> {}
        }
    }

    override fun updateCoppaConsent(context: Context, status: CoppaStatus) {}
}
