/*
 * Loads an interstitial and a rewarded ad through the default loader and checks the callback order
 * during show, that an interstitial cannot be shown twice, and how the rewarded ad fills AdMob's
 * server-side verification options. The user id comes from SDKConfig or Daro.setUserId, and the
 * custom data from setCustomData. Empty values for either are left out of those options.
 */
package droom.daro.loader

import adserver.DaroAdServer
import droom.daro.SDKConfig
import droom.daro.a.Daro
import droom.daro.a.interstitial.DaroAInterstitialAd
import droom.daro.core.adunit.DaroInterstitialAdUnit
import droom.daro.core.adunit.DaroRewardedAdUnit
import droom.daro.core.listener.DaroInterstitialAdListener
import droom.daro.core.listener.DaroRewardedAdListener
import droom.daro.core.model.DaroAdDisplayFailError
import droom.daro.core.model.DaroAdInfo
import droom.daro.core.model.DaroInterstitialAd
import droom.daro.core.model.DaroRewardedAd
import droom.daro.mediation.rewarded.DaroARewardedAd
import droom.daro.testing.RecordingAdListener
import droom.daro.testing.RecordingLoadListener
import droom.daro.testing.TestHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FullScreenAdTest {
    private val server = DaroAdServer().apply {
        adUnits = mapOf("daro-interstitial" to "ca-app-pub-1/interstitial", "daro-rewarded" to "ca-app-pub-1/rewarded")
    }.start()

    @After
    fun stopServer() = server.stop()

    /**
     * One listener type serves both ad kinds and records each reward as its amount and type.
     */
    private class ShowListener : RecordingAdListener(), DaroInterstitialAdListener, DaroRewardedAdListener {
        override fun onShown(adInfo: DaroAdInfo) { events += "shown" }
        override fun onDismiss(adInfo: DaroAdInfo) { events += "dismiss" }
        override fun onFailedToShow(adInfo: DaroAdInfo, error: DaroAdDisplayFailError) { events += "failed" }
        override fun onEarnedReward(adInfo: DaroAdInfo, item: DaroRewardedAd.DaroRewardedItem) {
            events += "reward ${item.amount} ${item.type}"
        }
    }

    /**
     * Waits for the loaded ad and returns it untyped, so each caller casts it to the kind it
     * expects.
     */
    private fun load(loader: DaroDefaultAdLoader): Any {
        val listener = RecordingLoadListener().also { loader.setListener(it) }
        loader.load()
        TestHost.waitUntil { listener.ad != null }
        return listener.ad!!
    }

    @Test
    fun interstitialAndRewardedAdsLoadShowAndReport() {
        val activity = TestHost.initSdk(server, SDKConfig(userId = "user-7"))

        val interstitial = load(DaroDefaultAdLoader(activity, DaroInterstitialAdUnit("daro-interstitial"))) as DaroInterstitialAd
        val shown = ShowListener().also { interstitial.setListener(it) }
        // The first show runs shown, impression and dismiss. The click is then fired straight
        // through the AdMob ad's callback, so it is recorded after dismiss.
        interstitial.show(activity)
        (interstitial as DaroAInterstitialAd).ad.fullScreenContentCallback!!.onAdClicked()
        // A second show of the same interstitial reports failed.
        interstitial.show(activity)
        TestHost.idleFor(50)
        assertEquals(listOf("shown", "impression", "dismiss", "click", "failed"), shown.events)

        val rewarded = load(DaroDefaultAdLoader(activity, DaroRewardedAdUnit("daro-rewarded"))) as DaroRewardedAd
        val rewardedListener = ShowListener().also { rewarded.setListener(it) }
        // Set before show, so it ends up in the verification options together with the user id
        // from the config.
        rewarded.setCustomData("level-3")
        rewarded.show(activity)
        TestHost.idleFor(50)
        // The reward is reported between the impression and the dismissal.
        assertEquals(listOf("shown", "impression", "reward 1 coin", "dismiss"), rewardedListener.events)
        val options = (rewarded as DaroARewardedAd).ad.serverSideVerificationOptions!!
        assertEquals("level-3", options.customData)
        assertEquals("user-7", options.userId)

        // empty custom data and user id are left out
        Daro.setUserId(activity, "")
        // After the user id is set to "" and the custom data is set to "", the options still exist
        // but both fields are null.
        val plain = load(DaroDefaultAdLoader(activity, DaroRewardedAdUnit("daro-rewarded"))) as DaroARewardedAd
        plain.setCustomData("")
        plain.show(activity)
        TestHost.idleFor(50)
        assertNull(plain.ad.serverSideVerificationOptions!!.customData)
        assertNull(plain.ad.serverSideVerificationOptions!!.userId)
    }
}
