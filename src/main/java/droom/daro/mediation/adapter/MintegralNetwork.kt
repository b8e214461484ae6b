package droom.daro.mediation.adapter

import android.app.Application
import android.content.Context
import com.mbridge.msdk.out.MBridgeSDKFactory
import droom.daro.SDKConfig
import droom.daro.a.consent.CcpaStatus
import droom.daro.a.consent.CoppaStatus
import droom.daro.a.consent.GdprStatus
import droom.daro.core.adunit.DaroDefaultAdUnit

object MintegralNetwork : MediationAdapter, AdUnitFactory {

    override val name: String = "MintegralManager"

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
        // Mintegral takes consent as an int: OPT_IN maps to 1, OPT_OUT to 0; other statuses
        // return before any SDK call.
        val mintegralStatus = when (status) {
            GdprStatus.OPT_IN -> 1
            GdprStatus.OPT_OUT -> 0
            GdprStatus.NOT_APPLICABLE -> return
            GdprStatus.UNKNOWN -> return
        }
        MBridgeSDKFactory.getMBridgeSDK().setConsentStatus(context, mintegralStatus)
    }

    override fun updateCcpaConsent(context: Context, status: CcpaStatus, consentString: String) {
        // The do-not-track flag inverts the status: OPT_IN gives false, OPT_OUT gives true;
        // NOT_APPLICABLE returns without a call.
        val mintegralStatus = when (status) {
            CcpaStatus.OPT_IN -> false
            CcpaStatus.OPT_OUT -> true
            CcpaStatus.NOT_APPLICABLE -> return
        }
        MBridgeSDKFactory.getMBridgeSDK().setDoNotTrackStatus(context, mintegralStatus)
    }

    override fun updateCoppaConsent(context: Context, status: CoppaStatus) {}
}
