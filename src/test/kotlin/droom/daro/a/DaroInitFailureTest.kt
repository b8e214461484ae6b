package droom.daro.a

import adserver.DaroAdServer
import droom.daro.SDKConfig
import droom.daro.core.data.database.AdUnitInfoDatabase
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

    private fun refetch() = runBlocking { AdInitializer.initialize(TestHost.application) }

    @Test
    fun fetchFailuresUseTheCacheOrRetryByTheirKind() {
        TestHost.setMetaData(server.baseUrl)
        TestHost.startActivity()
        Daro.init(TestHost.application, SDKConfig())
        TestHost.waitUntil { DaroCoreSdk.initDone.value }
        assertNotNull(AdInitializer.getAdUnit("daro-old"))

        // server down, units in the database: the cache serves at once, a background retry applies the new units
        server.stop()
        server.adUnits = mapOf("daro-new" to "ca-app-pub-1/new")
        assertFalse(refetch().apiSuccess)
        assertTrue(AdInitializer.cacheReady)
        assertNotNull(AdInitializer.getAdUnit("daro-old"))
        assertNull(AdInitializer.getAdUnit("daro-new"))
        server.start()
        TestHost.waitUntil { AdInitializer.getAdUnit("daro-new") != null }
        assertEquals(2, server.fetches.size)

        // 4xx: no retry, and the in-memory units are dropped
        server.failStatus = 400
        server.failures = 1
        assertFalse(refetch().apiSuccess)
        assertEquals(3, server.fetches.size)
        assertFalse(AdInitializer.cacheReady)
        assertNull(AdInitializer.getAdUnit("daro-new"))

        // 5xx without a cache: retried with exponential backoff (1 s, then 2 s) until it succeeds
        AdUnitInfoDatabase.getInstance(TestHost.application).clearAllTables()
        server.failStatus = 503
        server.failures = 2
        assertTrue(refetch().apiSuccess)
        val times = server.fetches.drop(3).map { it.time }
        assertEquals(3, times.size)
        assertTrue(times[1] - times[0] >= 900)
        assertTrue(times[2] - times[1] >= 1900)
        assertTrue(AdInitializer.cacheReady)
        assertNotNull(AdInitializer.getAdUnit("daro-new"))
    }
}
