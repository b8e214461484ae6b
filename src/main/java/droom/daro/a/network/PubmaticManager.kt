/*
 * Sets up the Pubmatic OpenWrap SDK and supplies AdMob mediation extras for it. init reads the
 * store URL from manifest metadata and passes it to OpenWrapSDK. getExtraBundle ignores its
 * arguments and always returns a fresh bundle paired with the OpenWrap banner adapter class.
 */
package droom.daro.a.network

import android.content.Context
import android.os.Bundle
import com.google.ads.mediation.openwrap.AdMobOpenWrapBannerCustomEventAdapter
import com.google.android.gms.ads.mediation.MediationExtrasReceiver
import com.pubmatic.sdk.common.OpenWrapSDK
import com.pubmatic.sdk.common.models.POBApplicationInfo
import droom.daro.core.adunit.DaroAdUnit
import droom.daro.core.util.ManifestUtils
import java.net.URL

/**
 * Pubmatic
 */
internal object PubmaticManager : SdkManager, AdmobMediationHelper {

    override suspend fun init(context: Context, isTestMode: Boolean): Boolean {
        val applicationInfo = POBApplicationInfo()
        // Any exception thrown inside the block, such as a malformed store URL, is caught and
        // reported as false instead of propagating.
        return runCatching {
            applicationInfo.storeURL = URL(ManifestUtils.getManifestMetaData(context, "PLAYSTORE_URL"))
            OpenWrapSDK.setApplicationInfo(applicationInfo)
            true
        }.getOrDefault(false)
    }

    override fun getExtraBundle(context: Context, adUnit: DaroAdUnit): Pair<Class<out MediationExtrasReceiver>, Bundle>? =
        Bundle().apply {
            // Enable the network timeout.
            putInt("network_timeout", 1)
        }.let {
            // The adapter class is the key under which mediation passes this bundle along.
            AdMobOpenWrapBannerCustomEventAdapter::class.java to it
        }
}
