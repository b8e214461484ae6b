/*
 * Relays GDPR and CCPA choices to LevelPlay. GDPR goes through setConsent and CCPA through a
 * do_not_sell metadata entry, while COPPA uses the SdkManager no-ops.
 */
package droom.daro.a.network

import android.content.Context
import com.unity3d.mediation.LevelPlay

internal object IronSourceManager : SdkManager, AdmobMediationHelper {
    override fun grantGdpr(context: Context, consentString: String) {
        LevelPlay.setConsent(true)
    }

    override fun rejectGdpr(context: Context, consentString: String) {
        LevelPlay.setConsent(false)
    }

    override fun grantCcpa(context: Context, consentString: String) {
        // do_not_sell is the inverse of the choice, so granting CCPA sends the string "false".
        LevelPlay.setMetaData("do_not_sell", false.toString())
    }

    override fun rejectCcpa(context: Context, consentString: String) {
        LevelPlay.setMetaData("do_not_sell", true.toString())
    }
}
