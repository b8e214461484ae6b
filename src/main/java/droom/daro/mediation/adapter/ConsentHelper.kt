package droom.daro.mediation.adapter

import android.content.Context
import droom.daro.a.consent.CcpaStatus
import droom.daro.a.consent.GdprStatus

/**
 * Shared GDPR/CCPA handler for adapters that do not apply these consents; both calls are no-ops.
 */
internal object ConsentHelper {

    /**
     * Intentionally empty; callers still route GDPR here so behaviour can change in one place.
     */
    fun applyGdpr(context: Context, status: GdprStatus, consentString: String) {
    }

    fun applyCcpa(context: Context, status: CcpaStatus, consentString: String) {
    }
}
