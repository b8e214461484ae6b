/*
 * Sends GDPR consent to InMobi as a JSON object and routes CCPA through ConsentHelper, while
 * initialization and ad unit creation do no work. NOT_APPLICABLE and UNKNOWN return before any
 * InMobi call, so the consent sent last stays in effect. COPPA updates are ignored.
 */
package droom.daro.mediation.adapter

import android.app.Application
import android.content.Context
import com.inmobi.sdk.InMobiSdk
import droom.daro.SDKConfig
import droom.daro.a.consent.CcpaStatus
import droom.daro.a.consent.CoppaStatus
import droom.daro.a.consent.GdprStatus
import droom.daro.core.adunit.DaroDefaultAdUnit
import org.json.JSONObject

object InmobiNetwork : MediationAdapter, AdUnitFactory {

    override val name: String = "InmobiManager"

    override suspend fun initialize(
        application: Application,
        config: SDKConfig
    ): AdapterMarker {
        return AdapterMarkerImpl
    }

    override fun createAdUnitPair(context: Context, adUnit: DaroDefaultAdUnit): Pair<*, *>? {
        return null
    }

    override fun updateGdprConsent(context: Context, status: GdprStatus, consentString: String) {
        // Builds the map for the InMobi consent call: GDPR applies (1) to both answers, and the
        // availability flag carries the user's consent or refusal.
        val consentData = when (status) {
            GdprStatus.OPT_IN -> mapOf(
                InMobiSdk.IM_GDPR_CONSENT_AVAILABLE to true,
                InMobiSdk.IM_GDPR_CONSENT_GDPR_APPLIES to 1,
            )
            GdprStatus.OPT_OUT -> mapOf(
                InMobiSdk.IM_GDPR_CONSENT_AVAILABLE to false,
                InMobiSdk.IM_GDPR_CONSENT_GDPR_APPLIES to 1,
            )
            GdprStatus.NOT_APPLICABLE -> return
            GdprStatus.UNKNOWN -> return
        }
        // The JSONObject is built from the Kotlin map, so an OPT_OUT call sends consent-available
        // false with gdpr-applies 1; the consent string is not included.
        InMobiSdk.updateGDPRConsent(JSONObject(consentData))
    }

    override fun updateCcpaConsent(context: Context, status: CcpaStatus, consentString: String) {
        // CCPA goes through the shared helper, not through an InMobi-specific call.
        ConsentHelper.applyCcpa(context, status, consentString)
    }

    override fun updateCoppaConsent(context: Context, status: CoppaStatus) {}
}
