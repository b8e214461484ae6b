/*
 * Initialization returns the marker without any setup. GDPR and CCPA updates are passed unchanged
 * to ConsentHelper, and COPPA updates are ignored.
 */
package droom.daro.mediation.adapter

import android.app.Application
import android.content.Context
import droom.daro.SDKConfig
import droom.daro.a.consent.CcpaStatus
import droom.daro.a.consent.CoppaStatus
import droom.daro.a.consent.GdprStatus

/**
 * Implements only MediationAdapter, unlike most adapters here, so it has no createAdUnitPair.
 */
object MetaNetwork : MediationAdapter {

    override val name: String = "MetaSdkManager"

    override suspend fun initialize(
        application: Application,
        config: SDKConfig
    ): AdapterMarker {
        return AdapterMarkerImpl
    }

    override fun updateGdprConsent(context: Context, status: GdprStatus, consentString: String) {
        ConsentHelper.applyGdpr(context, status, consentString)
    }

    override fun updateCcpaConsent(context: Context, status: CcpaStatus, consentString: String) {
        ConsentHelper.applyCcpa(context, status, consentString)
    }

    override fun updateCoppaConsent(context: Context, status: CoppaStatus) {}
}
