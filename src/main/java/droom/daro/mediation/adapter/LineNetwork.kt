/*
 * Initialization and ad unit creation do no work here. GDPR and CCPA updates, with their context
 * and consent strings, go to ConsentHelper unchanged, and COPPA updates are ignored.
 */
package droom.daro.mediation.adapter

import android.app.Application
import android.content.Context
import droom.daro.SDKConfig
import droom.daro.a.consent.CcpaStatus
import droom.daro.a.consent.CoppaStatus
import droom.daro.a.consent.GdprStatus
import droom.daro.core.adunit.DaroDefaultAdUnit

object LineNetwork : MediationAdapter, AdUnitFactory {

    override val name: String = "LineManager"

    override suspend fun initialize(
        application: Application,
        config: SDKConfig
    ): AdapterMarker {
        return AdapterMarkerImpl
    }

    override fun createAdUnitPair(context: Context, adUnit: DaroDefaultAdUnit): Pair<*, *>? {
        // Returns null for every ad unit, so this network supplies no adapter class or extras.
        return null
    }

    override fun updateGdprConsent(context: Context, status: GdprStatus, consentString: String) {
        ConsentHelper.applyGdpr(context, status, consentString)
    }

    override fun updateCcpaConsent(context: Context, status: CcpaStatus, consentString: String) {
        ConsentHelper.applyCcpa(context, status, consentString)
    }

    override fun updateCoppaConsent(context: Context, status: CoppaStatus) {}
}
