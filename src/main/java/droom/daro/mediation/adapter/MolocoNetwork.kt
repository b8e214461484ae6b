package droom.daro.mediation.adapter

import android.app.Application
import android.content.Context
import com.moloco.sdk.publisher.privacy.MolocoPrivacy
import droom.daro.SDKConfig
import droom.daro.a.consent.CcpaStatus
import droom.daro.a.consent.CoppaStatus
import droom.daro.a.consent.GdprStatus
import droom.daro.core.adunit.DaroDefaultAdUnit

object MolocoNetwork : MediationAdapter, AdUnitFactory {

    override val name: String = "MolocoManager"

    override suspend fun initialize(
        application: Application,
        config: SDKConfig
    ): AdapterMarker {
        return AdapterMarkerImpl
    }

    override fun createAdUnitPair(context: Context, adUnit: DaroDefaultAdUnit): Pair<*, *>? {
        return null
    }

    /**
     * Each call replaces the whole privacy settings object, so all three flags are sent together
     * every time; earlier GDPR, COPPA or CCPA values are not kept.
     */
    private fun applyPrivacySettings(
        gdpr: Boolean,
        coppa: Boolean = false,
        ccpa: Boolean = false
    ) {
        MolocoPrivacy.setPrivacy(
            MolocoPrivacy.PrivacySettings(gdpr, coppa, ccpa)
        )
    }

    override fun updateGdprConsent(context: Context, status: GdprStatus, consentString: String) {
        when (status) {
            // Passes coppa and ccpa as false, overwriting any value an earlier CCPA or COPPA call
            // set.
            GdprStatus.OPT_IN -> applyPrivacySettings(gdpr = true, coppa = false, ccpa = false)
            GdprStatus.OPT_OUT -> applyPrivacySettings(gdpr = false, coppa = false, ccpa = false)
            GdprStatus.NOT_APPLICABLE -> {}
            GdprStatus.UNKNOWN -> {}
        }
    }

    override fun updateCcpaConsent(context: Context, status: CcpaStatus, consentString: String) {
        when (status) {
            // Also forces gdpr to true, so a CCPA update overwrites a OPT_OUT GDPR value set
            // earlier.
            CcpaStatus.OPT_IN -> applyPrivacySettings(gdpr = true, coppa = false, ccpa = false)
            // OPT_OUT sets ccpa true; gdpr is forced true and coppa false regardless of earlier
            // calls.
            CcpaStatus.OPT_OUT -> applyPrivacySettings(gdpr = true, coppa = false, ccpa = true)
            CcpaStatus.NOT_APPLICABLE -> {}
        }
    }


    override fun updateCoppaConsent(context: Context, status: CoppaStatus) {
        when (status) {
            // CHILD sets coppa true; the same call resets ccpa to false and gdpr to true.
            CoppaStatus.CHILD -> applyPrivacySettings(gdpr = true, coppa = true, ccpa = false)
            CoppaStatus.NOT_CHILD -> applyPrivacySettings(gdpr = true, coppa = false, ccpa = false)
        }
    }

}
