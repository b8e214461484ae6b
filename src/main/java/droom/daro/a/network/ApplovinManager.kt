/*
 * Adapts the AppLovin SDK for use under AdMob mediation. init builds an initialization
 * configuration from the manifest key with the "max" mediation provider, then suspends until the
 * continuation passed to `b` is resumed. Consent decisions map directly onto
 * AppLovinPrivacySettings flags. getExtraBundle supplies the same muted-audio extras for every ad
 * unit.
 */
package droom.daro.a.network

import android.content.Context
import android.os.Bundle
import com.applovin.mediation.AppLovinExtras
import com.applovin.mediation.ApplovinAdapter
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.google.android.gms.ads.mediation.MediationExtrasReceiver
import droom.daro.Daro
import droom.daro.core.adunit.DaroAdUnit
import droom.daro.core.util.ManifestUtils
import droom.daro.mediation.a.c.b
import kotlinx.coroutines.suspendCancellableCoroutine

internal object ApplovinManager : SdkManager, AdmobMediationHelper {
    override suspend fun init(context: Context, sdkConfig: Daro.SDKConfig): Boolean {

        return suspendCancellableCoroutine { cont ->
            val appId = ManifestUtils.getManifestMetaData(context, "APPLOVIN_KEY") ?: ""
            val initConfig = AppLovinSdkInitializationConfiguration
                    .builder(appId, context)
                    .setMediationProvider("max")
                    .build()

            // The creative debugger is switched off before initialize, so the setting is already
            // applied when the SDK starts.
            AppLovinSdk.getInstance(context).settings.setCreativeDebuggerEnabled(false)

            AppLovinSdk.getInstance(context).initialize(
                    initConfig,
                    b(cont)
            )
        }
    }

    override fun grantGdpr(context: Context, consentString: String) {
        AppLovinPrivacySettings.setHasUserConsent(true)
    }

    override fun rejectGdpr(context: Context, consentString: String) {
        AppLovinPrivacySettings.setHasUserConsent(false)
    }

    override fun grantCcpa(context: Context, consentString: String) {
        // The flag is inverted: granting CCPA consent sets do-not-sell to false, and rejecting
        // sets it to true.
        AppLovinPrivacySettings.setDoNotSell(false)
    }

    override fun rejectCcpa(context: Context, consentString: String) {
        AppLovinPrivacySettings.setDoNotSell(true)
    }

    override fun getExtraBundle(context: Context, adUnit: DaroAdUnit)
            : Pair<Class<out MediationExtrasReceiver>, Bundle>? {
        // context and adUnit are ignored, so every request gets muted AppLovin audio whatever the
        // unit type.
        val builder = AppLovinExtras.Builder()
        builder.setMuteAudio(true)
        return Pair(ApplovinAdapter::class.java, builder.build())
    }
}
