/*
 * Drives the ad-unit fetch through three kinds of failure and checks retries and the cache. A 5xx
 * with nothing cached is retried with growing delays. A connection failure with units in the
 * database serves the cache at once and applies new units after a background retry. A 4xx is
 * reported without a retry. The steps share one server and one database, so the fetch counts add
 * up across them.
 */
package droom.daro.a

import adserver.DaroAdServer
import droom.daro.SDKConfig
import droom.daro.mediation.init.DaroCoreSdk
import droom.daro.mediation.init2.AdInitializer
import droom.daro.testing.TestHost
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DaroInitFailureTest {
    private val server = DaroAdServer().apply { adUnits = mapOf("daro-old" to "ca-app-pub-1/old") }.start()

    @After
    fun stopServer() = server.stop()

    /**
     * Calls the initializer directly and blocks, returning its result so apiSuccess and
     * errorMessage can be checked.
     */
    private fun refetch() = runBlocking { AdInitializer.initialize(TestHost.application) }

    @Test
    fun fetchFailuresUseTheCacheOrRetryByTheirKind() {
        // 5xx without a cache: retried with exponential backoff (1 s, then 2 s) until it succeeds
        server.failStatus = 503
        // Two failures, then success, gives 3 fetches. The gaps are checked against 900 and 1900
        // ms so the 1 s and 2 s backoffs pass with some slack.
        server.failures = 2
        TestHost.setMetaData(server.baseUrl)
        TestHost.startActivity()
        Daro.init(TestHost.application, SDKConfig())
        TestHost.waitUntil { DaroCoreSdk.initDone.value }
        val times = server.fetches.map { it.time }
        assertEquals(3, times.size)
        assertTrue(times[1] - times[0] >= 900)
        assertTrue(times[2] - times[1] >= 1900)
        assertTrue(AdInitializer.cacheReady)
        assertNotNull(AdInitializer.getAdUnit("daro-old"))

        // server down, units in the database: the cache serves at once, a background retry applies the new units
        server.stop()
        // The stopped server records nothing, so the only fetch it sees is the background retry
        // after restart: 3 + 1 = 4.
        server.adUnits = mapOf("daro-new" to "ca-app-pub-1/new")
        assertFalse(refetch().apiSuccess)
        assertTrue(AdInitializer.cacheReady)
        assertNotNull(AdInitializer.getAdUnit("daro-old"))
        assertNull(AdInitializer.getAdUnit("daro-new"))
        server.start()
        TestHost.waitUntil { AdInitializer.getAdUnit("daro-new") != null }
        assertEquals(4, server.fetches.size)

        // 4xx: no retry, the server's error is reported and the cache still serves
        server.failStatus = 400
        // One 400 adds exactly one fetch (4 + 1 = 5), and the 300 ms idle shows that no retry
        // follows it.
        server.failures = 1
        val result = refetch()
        assertFalse(result.apiSuccess)
        assertTrue(result.errorMessage!!.contains("400"))
        TestHost.idleFor(300)
        assertEquals(5, server.fetches.size)
        assertTrue(AdInitializer.cacheReady)
        assertNotNull(AdInitializer.getAdUnit("daro-new"))
    }
}
