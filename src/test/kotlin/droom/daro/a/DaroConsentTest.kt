/*
 * Runs one long sequence of Daro GDPR, CCPA and COPPA calls and checks, after each group, the
 * privacy state that every ad network's SDK then reports. The networks keep their state between
 * calls, so each assertion depends on the calls before it and the steps cannot be reordered.
 * Amazon's AdRegistration is checked twice: before the SDK is initialized against the local ad
 * server, and after.
 */
package droom.daro.a

import adserver.DaroAdServer
import com.amazon.device.ads.AdRegistration
import com.applovin.sdk.AppLovinPrivacySettings
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.google.ads.mediation.pangle.PangleMediationAdapter
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.RequestConfiguration.PublisherPrivacyPersonalizationState
import com.inmobi.sdk.InMobiSdk
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.moloco.sdk.publisher.privacy.MolocoPrivacy
import com.unity3d.mediation.LevelPlay
import com.vungle.ads.VunglePrivacySettings
import droom.daro.a.consent.CcpaStatus
import droom.daro.a.consent.CoppaStatus
import droom.daro.a.consent.GdprStatus
import droom.daro.testing.TestHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
@Suppress("DEPRECATION")
class DaroConsentTest {
    /**
     * Each test instance starts its own local ad server, and the After method stops it.
     */
    private val server = DaroAdServer().start()
    private val context get() = TestHost.application
    /**
     * A getter, so each access asks the factory for the Mintegral SDK instance again.
     */
    private val mintegral get() = MBridgeSDKFactory.getMBridgeSDK()

    @After
    fun stopServer() = server.stop()

    @Test
    fun consentReachesEveryNetworkInItsOwnTerms() {
        // OPT_IN reaches each network in its own form: true for the boolean networks, 1 for
        // Mintegral and Pangle, and a bundle for InMobi that says consent is available and GDPR
        // applies.
        Daro.setGdpr(context, GdprStatus.OPT_IN, "tcf-string")
        assertEquals(true, AppLovinPrivacySettings.hasUserConsent)
        assertEquals(true, InneractiveAdManager.gdprConsent)
        assertEquals("tcf-string", InneractiveAdManager.gdprConsentString)
        assertEquals(true, InMobiSdk.gdprConsent!!.getBoolean(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE))
        assertEquals(1, InMobiSdk.gdprConsent!!.getInt(InMobiSdk.IM_GDPR_CONSENT_GDPR_APPLIES))
        assertEquals(true, LevelPlay.consent)
        assertEquals(true, VunglePrivacySettings.gdprStatus)
        assertEquals(1, mintegral.consentStatus)
        // Moloco's three flags: the first follows GDPR, the third CCPA opt-out and the second
        // COPPA, as the later steps show.
        assertEquals(MolocoPrivacy.PrivacySettings(true, false, false), MolocoPrivacy.privacySettings)
        assertEquals(1, PangleMediationAdapter.gdprConsent)
        // Amazon ignores consent until its initialization ran
        assertEquals(AdRegistration.ConsentStatus.UNKNOWN, AdRegistration.consentStatus)

        // CCPA: the do-not-sell and do-not-track networks invert the status
        Daro.setCcpa(context, CcpaStatus.OPT_OUT, "1YYN")
        // OPT_OUT becomes true for the do-not-sell and do-not-track networks, false for Vungle's
        // CCPA status and 0 for Pangle.
        assertEquals(true, AppLovinPrivacySettings.doNotSell)
        assertEquals("true", LevelPlay.metaData["do_not_sell"])
        assertEquals(true, mintegral.doNotTrackStatus)
        assertEquals(false, VunglePrivacySettings.ccpaStatus)
        // The raw US privacy string reaches Inneractive unchanged.
        assertEquals("1YYN", InneractiveAdManager.usPrivacyString)
        assertEquals(0, PangleMediationAdapter.paConsent)
        assertEquals(MolocoPrivacy.PrivacySettings(true, false, true), MolocoPrivacy.privacySettings)
        assertEquals(PublisherPrivacyPersonalizationState.DISABLED, MobileAds.getRequestConfiguration().publisherPrivacyPersonalizationState)

        // COPPA: Moloco keeps the other two flags; AdMob keeps COPPA when CCPA changes
        Daro.setCoppa(context, CoppaStatus.CHILD)
        // Setting COPPA changes only Moloco's second flag and keeps the GDPR and CCPA flags from
        // earlier.
        assertEquals(MolocoPrivacy.PrivacySettings(true, true, true), MolocoPrivacy.privacySettings)
        // Granting CCPA after COPPA leaves AdMob with both fields set, so neither setter clears
        // the other's field in the request configuration.
        Daro.grantCCPA(context, "1YNN")
        val admob = MobileAds.getRequestConfiguration()
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE, admob.tagForChildDirectedTreatment)
        assertEquals(PublisherPrivacyPersonalizationState.ENABLED, admob.publisherPrivacyPersonalizationState)
        assertEquals(false, AppLovinPrivacySettings.doNotSell)
        assertEquals(false, mintegral.doNotTrackStatus)
        Daro.rejectCOPPA(context)
        // Rejecting COPPA gives UNSPECIFIED, not a false tag.
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED, MobileAds.getRequestConfiguration().tagForChildDirectedTreatment)

        // statuses that a network does not handle change nothing there
        Daro.rejectGdpr(context, "tcf-2")
        // The rejectGdpr values survive the UNKNOWN and NOT_APPLICABLE calls, and grantCCPA's
        // "1YNN" survives NOT_APPLICABLE with "1---".
        Daro.setGdpr(context, GdprStatus.UNKNOWN, "tcf-3")
        Daro.setGdpr(context, GdprStatus.NOT_APPLICABLE)
        Daro.setCcpa(context, CcpaStatus.NOT_APPLICABLE, "1---")
        assertEquals(false, AppLovinPrivacySettings.hasUserConsent)
        assertEquals("tcf-2", InneractiveAdManager.gdprConsentString)
        assertEquals(0, mintegral.consentStatus)
        assertEquals(0, PangleMediationAdapter.gdprConsent)
        assertEquals(false, InMobiSdk.gdprConsent!!.getBoolean(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE))
        assertEquals(1, InMobiSdk.gdprConsent!!.getInt(InMobiSdk.IM_GDPR_CONSENT_GDPR_APPLIES))
        assertEquals(false, AppLovinPrivacySettings.doNotSell)
        assertEquals("1YNN", InneractiveAdManager.usPrivacyString)
        // AdMob's personalization state does move back to DEFAULT after these calls.
        assertEquals(PublisherPrivacyPersonalizationState.DEFAULT, MobileAds.getRequestConfiguration().publisherPrivacyPersonalizationState)

        // Moloco keeps the refused GDPR consent through CCPA and COPPA, and those through GDPR
        Daro.rejectCCPA(context, "1YYN")
        // (false, true, true): the refused GDPR flag from rejectGdpr is kept while CCPA and COPPA
        // set the other two, and grantGdpr then flips only the first.
        Daro.grantCOPPA(context)
        assertEquals(MolocoPrivacy.PrivacySettings(false, true, true), MolocoPrivacy.privacySettings)
        Daro.grantGdpr(context, "tcf-4")
        assertEquals(MolocoPrivacy.PrivacySettings(true, true, true), MolocoPrivacy.privacySettings)

        // after its initialization Amazon takes GDPR and CCPA
        TestHost.initSdk(server)
        // A non-null AdMob initialization status is taken as the sign that network initialization
        // has run.
        TestHost.waitUntil { MobileAds.getInitializationStatus() != null }
        // Amazon has a single consent status, so GDPR opt-out and CCPA rejection both give
        // EXPLICIT_NO.
        Daro.setGdpr(context, GdprStatus.OPT_OUT, "")
        assertEquals(AdRegistration.ConsentStatus.EXPLICIT_NO, AdRegistration.consentStatus)
        Daro.grantGdpr(context, "")
        assertEquals(AdRegistration.ConsentStatus.EXPLICIT_YES, AdRegistration.consentStatus)
        Daro.rejectCCPA(context, "")
        assertEquals(AdRegistration.ConsentStatus.EXPLICIT_NO, AdRegistration.consentStatus)
    }
}
