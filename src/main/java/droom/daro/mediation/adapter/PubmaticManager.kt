/*
 * Registers Pubmatic as a mediation adapter with no setup of its own. initialize returns
 * AdapterMarkerImpl at once, GDPR and CCPA go to ConsentHelper (whose calls are empty), and COPPA
 * is not applied.
 */
package droom.daro.mediation.adapter

import android.app.Application
import android.content.Context
import droom.daro.SDKConfig
import droom.daro.a.consent.CcpaStatus
import droom.daro.a.consent.CoppaStatus
import droom.daro.a.consent.GdprStatus

internal object PubmaticManager : MediationAdapter {

    override val name: String = "PubmaticManager"

    override suspend fun initialize(application: Application, config: SDKConfig): AdapterMarker {
        return AdapterMarkerImpl
    }

    override fun updateGdprConsent(context: Context, status: GdprStatus, consentString: String) {
         ConsentHelper.applyGdpr(context, status, consentString)
    }

    override fun updateCcpaConsent(context: Context, status: CcpaStatus, consentString: String) {
         ConsentHelper.applyCcpa(context, status, consentString)
    }

    /**
     * Empty body: the COPPA status is not passed anywhere, since ConsentHelper has no COPPA call.
     */
    override fun updateCoppaConsent(context: Context, status: CoppaStatus) {
    }
}
