/*
 * Checks DaroAppOpenAdManager's cache cycle: a show with nothing cached fails, an ad then becomes
 * available, a preload while an ad is cached does nothing, and dismissal loads a new ad only while
 * auto-preload is on. Load requests are counted from the stored event log.
 */
package droom.daro.loader

import adserver.DaroAdServer
import droom.daro.ads.appopen.DaroAppOpenAdManager
import droom.daro.core.adunit.DaroAppOpenAdUnit
import droom.daro.core.listener.DaroAppOpenAdListener
import droom.daro.core.model.DaroAdDisplayFailError
import droom.daro.core.model.DaroAdInfo
import droom.daro.core.model.DaroAppOpenAd
import droom.daro.core.data.network.model.EventPayloadDto
import droom.daro.testing.RecordingAdListener
import droom.daro.testing.TestHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppOpenAdTest {
    private val server = DaroAdServer().apply { adUnits = mapOf("daro-app-open" to "ca-app-pub-1/app-open") }.start()

    @After
    fun stopServer() = server.stop()

    /**
     * Adds the show callbacks to the events that RecordingAdListener records, such as impression.
     */
    private class Listener : RecordingAdListener(), DaroAppOpenAdListener {
        override fun onShown(adInfo: DaroAdInfo) { events += "shown" }
        override fun onDismiss(adInfo: DaroAdInfo) { events += "dismiss" }
        override fun onFailedToShow(adInfo: DaroAdInfo, error: DaroAdDisplayFailError) { events += "failed" }
    }

    /**
     * Counts stored ad-request events, one for each load the manager made.
     */
    private fun requests() = TestHost.storedEvents().count { it is EventPayloadDto.AdRequestEvent }

    @Test
    fun managerPreloadsShowsAndPreloadsAgainAfterDismissal() {
        val activity = TestHost.initSdk(server)
        val manager = DaroAppOpenAdManager(activity, DaroAppOpenAdUnit("daro-app-open"))
        val listener = Listener().also { manager.listener = it }

        // No ad is cached yet, so the first show reports failed. An ad becomes available
        // afterwards without an explicit preload.
        manager.show(activity)
        assertEquals(listOf("failed"), listener.events)
        TestHost.waitUntil { manager.isAdAvailable() }
        val first: DaroAppOpenAd = manager.cachedAd!!.ad

        // a preload while an ad is cached is skipped
        manager.preload()
        // After the idle the same ad is still cached and only one request exists, so the preload
        // made no load.
        TestHost.idleFor(200)
        assertSame(first, manager.cachedAd!!.ad)
        assertEquals(1, requests())

        manager.show(activity)
        TestHost.waitUntil { manager.isAdAvailable() }
        // Show, impression and dismiss all run within one show call here. A different cached ad
        // afterwards shows that dismissal started a new load.
        assertEquals(listOf("failed", "shown", "impression", "dismiss"), listener.events)
        assertFalse(manager.isShowing)
        assertNotSame(first, manager.cachedAd!!.ad)
        // the request event is stored by the event log's own queue, not by the load
        TestHost.waitUntil { requests() == 2 }

        // without auto-preload, dismissal only clears the cache
        manager.isAutoPreloadEnabled = false
        // With auto-preload off, dismissal leaves no ad available.
        manager.show(activity)
        TestHost.idleFor(200)
        assertFalse(manager.isAdAvailable())
        assertTrue(listener.events.takeLast(2) == listOf("impression", "dismiss"))
    }
}
