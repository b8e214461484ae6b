/*
 * Maps each consent event onto one MolocoPrivacy.PrivacySettings triple and applies it with
 * setPrivacy. Each call builds the whole triple, so flags unrelated to the event are sent at fixed
 * values. For example, rejectCcpa after grantCoppa sends age restricted as false, and rejectCcpa
 * after rejectGdpr sends consent as true.
 */
package droom.daro.a.network

import android.content.Context
import com.moloco.sdk.publisher.privacy.MolocoPrivacy

// PrivacySettings(user consent, age restricted user, do not sell)
internal object MolocoManager : SdkManager, AdmobMediationHelper {
    override fun grantGdpr(context: Context, consentString: String) {
        MolocoPrivacy.setPrivacy(
            MolocoPrivacy.PrivacySettings(
                true,
                false,
                false
            )
        )
    }

    override fun rejectGdpr(context: Context, consentString: String) {
        MolocoPrivacy.setPrivacy(
            MolocoPrivacy.PrivacySettings(
                false,
                false,
                false
            )
        )
    }

    override fun grantCcpa(context: Context, consentString: String) {
        MolocoPrivacy.setPrivacy(
            MolocoPrivacy.PrivacySettings(
                true,
                false,
                false
            )
        )
    }

    override fun rejectCcpa(context: Context, consentString: String) {
        // This is the only place do not sell is true. Consent is still sent as true.
        MolocoPrivacy.setPrivacy(
            MolocoPrivacy.PrivacySettings(
                true,
                false,
                true
            )
        )
    }

    override fun grantCoppa(context: Context) {
        // Only grantCoppa sets age restricted to true. Consent goes as true and do not sell as
        // false.
        MolocoPrivacy.setPrivacy(
            MolocoPrivacy.PrivacySettings(
                true,
                true,
                false
            )
        )
    }

    override fun rejectCoppa(context: Context) {
        MolocoPrivacy.setPrivacy(
            MolocoPrivacy.PrivacySettings(
                true,
                false,
                false
            )
        )
    }
}
