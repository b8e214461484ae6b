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

    // The last value sent of each flag, so that an update of one keeps the other two.
    private var gdprConsent = true
    private var ageRestricted = false
    private var doNotSell = false

    /**
     * Each call replaces the whole privacy settings object, so all three flags are sent together
     * every time; a flag that is not given keeps the value an earlier call set.
     */
    private fun applyPrivacySettings(
        gdpr: Boolean = gdprConsent,
        coppa: Boolean = ageRestricted,
        ccpa: Boolean = doNotSell
    ) {
        gdprConsent = gdpr
        ageRestricted = coppa
        doNotSell = ccpa
        MolocoPrivacy.setPrivacy(
            MolocoPrivacy.PrivacySettings(gdpr, coppa, ccpa)
        )
    }

    override fun updateGdprConsent(context: Context, status: GdprStatus, consentString: String) {
        when (status) {
            GdprStatus.OPT_IN -> applyPrivacySettings(gdpr = true)
            GdprStatus.OPT_OUT -> applyPrivacySettings(gdpr = false)
            GdprStatus.NOT_APPLICABLE -> {}
            GdprStatus.UNKNOWN -> {}
        }
    }

    override fun updateCcpaConsent(context: Context, status: CcpaStatus, consentString: String) {
        when (status) {
            // OPT_OUT sets do-not-sell; the GDPR and COPPA flags keep their earlier values.
            CcpaStatus.OPT_IN -> applyPrivacySettings(ccpa = false)
            CcpaStatus.OPT_OUT -> applyPrivacySettings(ccpa = true)
            CcpaStatus.NOT_APPLICABLE -> {}
        }
    }


    override fun updateCoppaConsent(context: Context, status: CoppaStatus) {
        when (status) {
            // CHILD sets coppa true; the GDPR and CCPA flags keep their earlier values.
            CoppaStatus.CHILD -> applyPrivacySettings(coppa = true)
            CoppaStatus.NOT_CHILD -> applyPrivacySettings(coppa = false)
        }
    }

}
