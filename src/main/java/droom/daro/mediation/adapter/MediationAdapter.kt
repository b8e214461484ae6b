/*
 * Contract for one mediation network. Its suspending initialize reports ready, skipped or failed
 * as an AdapterMarker. Consent updates take a context, with a status and, for GDPR and CCPA, a
 * string.
 */
package droom.daro.mediation.adapter

import android.app.Application
import android.content.Context
import droom.daro.SDKConfig
import droom.daro.a.consent.CcpaStatus
import droom.daro.a.consent.CoppaStatus
import droom.daro.a.consent.GdprStatus

interface MediationAdapter {
    val name: String
    suspend fun initialize(application: Application, sdkConfig: SDKConfig): AdapterMarker
    fun updateGdprConsent(context: Context, gdprStatus: GdprStatus, gdprString: String)
    fun updateCcpaConsent(context: Context, ccpaStatus: CcpaStatus, ccpaString: String)
    fun updateCoppaConsent(context: Context, coppaStatus: CoppaStatus)
}
