/*
 * Builds the AdMob AdRequest for an ad unit from the stored GDPR status and per-network mediation
 * extras. Each network object implementing this sealed interface may supply one extras bundle
 * keyed by its adapter class; the default supplies none. buildAdRequest finds the implementations
 * by reflection over the sealed subclasses.
 */
package droom.daro.a.network

import android.content.Context
import android.os.Bundle
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.mediation.MediationExtrasReceiver
import droom.daro.core.adunit.DaroAdUnit

internal sealed interface AdmobMediationHelper {
    fun getExtraBundle(
            context: Context,
            adUnit: DaroAdUnit
    ): Pair<Class<out MediationExtrasReceiver>, Bundle>? = null

    companion object {
        fun buildAdRequest(context: Context,
                           adUnit: DaroAdUnit): AdRequest {
            val builder = AdRequest.Builder()

            // non personalised ads
            val consentInfo = ConsentInformation.getInstance(context)
            // Only an explicit NON_PERSONALIZED status adds npa=1; UNKNOWN and PERSONALIZED leave
            // the request personalised.
            if (consentInfo.consentStatus == ConsentStatus.NON_PERSONALIZED) {
                val extras = Bundle()
                extras.putString("npa", "1")
                builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            }

            // sdk specific
            val allSdkHelpers = AdmobMediationHelper::class
                    .sealedSubclasses
                    .map { it.objectInstance!! as AdmobMediationHelper }

            // Every sealed subclass must be an object, because objectInstance is null for a plain
            // class and the !! would throw. Helpers returning null are dropped: DTExchangeManager
            // keeps the default and adds nothing, while ApplovinManager always adds its extras.
            allSdkHelpers.map {
                it.getExtraBundle(context, adUnit)

            }.filterNotNull().forEach { (cls, bundle) ->
                builder.addNetworkExtrasBundle(cls, bundle)
            }

            return builder.build()
        }
    }
}
