/*
 * Loads a medium-rectangle banner through the default loader and checks its AdMob view, the app's
 * impression and click callbacks, the paid value after the fee, the stored event names, and that
 * pause, resume and destroy reach the view. The fee rate of 0.3 comes from the local server's init
 * response.
 */
package droom.daro.loader

import adserver.DaroAdServer
import android.view.ViewGroup
import com.google.android.gms.ads.AdView
import droom.daro.core.adunit.DaroBannerAdUnit
import droom.daro.core.data.network.model.EventPayloadDto
import droom.daro.core.model.DaroBannerSize
import droom.daro.core.model.DaroViewAd
import droom.daro.testing.RecordingAdListener
import droom.daro.testing.RecordingLoadListener
import droom.daro.testing.TestHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BannerAdTest {
    private val server = DaroAdServer().apply {
        adUnits = mapOf("daro-banner" to "ca-app-pub-1/banner")
        feeRate = 0.3f
    }.start()

    @After
    fun stopServer() = server.stop()

    @Test
    fun bannerLoadsShowsAndReportsWithTheFeeTakenOff() {
        val activity = TestHost.initSdk(server)
        // MEDIUM_RECTANGLE becomes a 300 by 250 AdMob size.
        val loader = DaroDefaultAdLoader(activity, DaroBannerAdUnit("daro-banner", bannerSize = DaroBannerSize.MEDIUM_RECTANGLE))
        val loadListener = RecordingLoadListener().also { loader.setListener(it) }
        loader.load()
        TestHost.waitUntil { loadListener.ad != null }

        val ad = loadListener.ad as DaroViewAd
        val adView = ad.view as AdView
        assertEquals("ca-app-pub-1/banner", adView.adUnitId)
        assertEquals(300, adView.adSize!!.width)
        assertEquals(250, adView.adSize!!.height)

        val appListener = RecordingAdListener().also { ad.setListener(it) }
        val paid = mutableListOf<Int>()
        ad.setPaidEventListener { micros, _, _ -> paid += micros }
        activity.findViewById<ViewGroup>(android.R.id.content).addView(adView)
        // Attaching the view and clicking it produces the impression and then the click. The test
        // waits until the click event is stored.
        adView.performClick()
        TestHost.waitUntil { TestHost.storedEvents().any { it is EventPayloadDto.ClickEvent } }

        assertEquals(listOf("impression", "click"), appListener.events)
        // The paid value reaches the app already reduced by the 0.3 fee rate.
        assertEquals(listOf(700), paid)
        val names = TestHost.storedEvents().map { it.eventName }
        assertTrue(names.containsAll(listOf("ad_request", "ad_response", "ad_impression", "ad_click")))

        ad.pause()
        assertTrue(adView.isPaused)
        ad.resume()
        ad.destroy()
        // Resume clears the paused state, and destroy marks the view destroyed.
        assertTrue(!adView.isPaused && adView.isDestroyed)
    }
}
