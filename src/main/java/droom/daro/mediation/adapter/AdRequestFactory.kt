/*
 * Builds the Google AdRequest for a Daro ad unit. Each listed network factory is asked for an
 * adapter class and extras bundle, and every non-null pair is attached to one builder as network
 * extras.
 */
package droom.daro.mediation.adapter

import android.content.Context
import android.os.Bundle
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.mediation.MediationExtrasReceiver
import droom.daro.core.adunit.DaroDefaultAdUnit

internal object AdRequestFactory {
    /**
     * A factory that returns null for the given unit is skipped. The order of this list is the
     * order in which the bundles are added.
     */
    private val adapters: List<AdUnitFactory> = listOf(
        AmazonManager,
        ApplovinNetwork,
        PangleManager,
        InmobiNetwork,
        DtExchangeNetwork,
        LiftOffNetwork,
        LineNetwork,
        IronSourceNetwork,
        MintegralNetwork,
        MolocoNetwork
    )

    fun buildAdRequest(context: Context, adUnit: DaroDefaultAdUnit): AdRequest {
        val request = AdRequest.Builder()
        // The cast to a MediationExtrasReceiver class is unchecked, so each factory must return
        // such a class. A pair whose bundle is empty is still attached.
        adapters.mapNotNull { factory ->
            factory.createAdUnitPair(context, adUnit)
        }.forEach { (adapterClass, bundle) ->
            @Suppress("UNCHECKED_CAST")
            request.addNetworkExtrasBundle(adapterClass as Class<out MediationExtrasReceiver>, bundle as Bundle)
        }
        return request.build()
    }
}
