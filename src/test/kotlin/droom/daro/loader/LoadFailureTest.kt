/*
 * Checks how the default ad loader handles loads that fail, using the local ad server and a
 * recording listener. The cases are a load before SDK init, a blank mediation id, a second load
 * while one is running, a destroy during retries, and a Daro unit that the init fetch did not
 * return. Each failure must reach the listener exactly once, first as the deprecated error and
 * then as the new one. Retries are counted from the ad-request rows in the event-log database. The
 * steps share one server and one init, so they must run in order, and the first one must run
 * before TestHost.initSdk.
 */
package droom.daro.loader

import adserver.DaroAdServer
import droom.daro.core.adunit.DaroBannerAdUnit
import droom.daro.core.adunit.DaroInterstitialAdUnit
import droom.daro.core.data.database.AdEventLogDatabase
import droom.daro.core.data.network.model.EventPayloadDto
import droom.daro.core.model.DaroAdLoadError
import droom.daro.core.model.DaroError
import droom.daro.core.model.DaroErrorCode
import droom.daro.mediation.eventlog.AdEventLogManager
import droom.daro.testing.RecordingLoadListener
import droom.daro.testing.TestHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
@Suppress("DEPRECATION")
class LoadFailureTest {
    private val server = DaroAdServer().apply {
        // "daro-blank" maps to an empty mediation id, so AdMob rejects the request. "daro-late" is
        // missing until the last step adds it.
        adUnits = mapOf("daro-blank" to "", "daro-banner" to "ca-app-pub-1/banner")
    }.start()

    @After
    fun stopServer() = server.stop()

    /** Times of the stored ad requests of [unit]. */
    private fun requestTimes(unit: String): List<Long> {
        val dao = AdEventLogDatabase.getInstance(TestHost.application).adEventLogDao()
        // Reads at most the 1,000 oldest rows and keeps only the first list from partition. Of
        // those, it keeps the AdRequestEvent rows for this unit, so the times come out oldest
        // first.
        return AdEventLogManager.partition(dao.getOldest(1_000)).first
            .filter { (it.payload as? EventPayloadDto.AdRequestEvent)?.adUnitId == unit }.map { it.time }
    }

    /**
     * Exactly two calls are expected, in order: the deprecated DaroAdLoadError with its integer
     * code, then DaroError with the mapped code. Any extra report breaks the size check.
     */
    private fun assertReportedOnce(listener: RecordingLoadListener, legacyCode: Int, code: DaroErrorCode) {
        assertEquals(2, listener.calls.size)
        assertEquals(legacyCode, (listener.calls[0] as DaroAdLoadError).code)
        assertEquals(code, (listener.calls[1] as DaroError).errorCodeName)
    }

    @Test
    fun failingLoadsAreRetriedThenReportedOnceWithTheMappedError() {
        // before Daro.init: at once, code -2
        val early = RecordingLoadListener()
        DaroDefaultAdLoader(TestHost.application, DaroBannerAdUnit("daro-banner")).apply { setListener(early) }.load()
        // This is checked right after load() with no waiting, so the report has to arrive
        // synchronously.
        assertReportedOnce(early, -2, DaroErrorCode.NOT_INITIALIZED)

        val activity = TestHost.initSdk(server)

        // AdMob's "invalid request" for the blank unit id: two retries with growing delays, then one report
        val failing = RecordingLoadListener()
        DaroDefaultAdLoader(activity, DaroBannerAdUnit("daro-blank")).apply { setListener(failing) }.load()
        TestHost.waitUntil { failing.calls.isNotEmpty() }
        // Gives any second, unwanted report time to arrive before the check for exactly two calls.
        TestHost.idleFor(200)
        assertReportedOnce(failing, 1, DaroErrorCode.INVALID_AD_UNIT_IDENTIFIER)
        // Three requests means the first attempt plus two retries.
        TestHost.waitUntil { requestTimes("daro-blank").size == 3 }
        val times = requestTimes("daro-blank")
        // These are only lower bounds, so a slow run still passes. The second gap has to be at
        // least twice as long as the first.
        assertTrue(times[1] - times[0] >= 450)
        assertTrue(times[2] - times[1] >= 950)

        // a second load while one runs is ignored; destroy stops the pending retries
        val stopped = RecordingLoadListener()
        val loader = DaroDefaultAdLoader(activity, DaroInterstitialAdUnit("daro-blank")).apply { setListener(stopped) }
        loader.load()
        // This second call overlaps the first and should add nothing.
        loader.load()
        TestHost.waitUntil {
            TestHost.storedEvents().count { it is EventPayloadDto.AdResponseError && it.adFormat == "INTERSTITIAL" } == 1
        }
        // The first attempt has failed by this point, so destroy lands while a retry is pending.
        loader.destroy()
        // 1,500 ms covers both retry gaps measured above. A single stored interstitial request
        // proves that neither the second load nor any retry ran.
        TestHost.idleFor(1_500)
        assertEquals(1, TestHost.storedEvents().count { it is EventPayloadDto.AdRequestEvent && it.adFormat == "INTERSTITIAL" })
        assertTrue(stopped.calls.isEmpty())

        // a unit that the fetch did not return: three lookups, each re-running the fetch, then one report
        val fetches = server.fetches.size
        val unknown = RecordingLoadListener()
        DaroDefaultAdLoader(activity, DaroBannerAdUnit("daro-late")).apply { setListener(unknown) }.load()
        TestHost.waitUntil { unknown.calls.isNotEmpty() }
        assertReportedOnce(unknown, -1, DaroErrorCode.INVALID_AD_UNIT_IDENTIFIER)
        // Each of the three lookups runs the fetch again, which adds exactly three.
        assertEquals(fetches + 3, server.fetches.size)

        // once a later fetch returns it, the load goes ahead
        server.adUnits = server.adUnits + ("daro-late" to "ca-app-pub-1/late")
        val late = RecordingLoadListener()
        DaroDefaultAdLoader(activity, DaroBannerAdUnit("daro-late")).apply { setListener(late) }.load()
        // A new fetch now returns the unit, so the lookup succeeds and an ad is delivered.
        TestHost.waitUntil { late.ad != null }
        assertNotNull(late.ad)
    }
}
