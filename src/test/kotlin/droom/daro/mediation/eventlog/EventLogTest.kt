/*
 * Checks that events are stored in the event-log database and sent to the server in batches of 20.
 * The 2 init events and 9 loads make up the first batch, and the rows are deleted once it is sent.
 * A row that fails to decode is dropped. While the server fails, rows are kept and the batch waits
 * for a later insert.
 */
package droom.daro.mediation.eventlog

import adserver.DaroAdServer
import droom.daro.a.Daro
import droom.daro.core.adunit.DaroBannerAdUnit
import droom.daro.core.data.database.AdEventLogDatabase
import droom.daro.core.data.database.AdEventLogEntity
import droom.daro.loader.DaroDefaultAdLoader
import droom.daro.testing.RecordingLoadListener
import droom.daro.testing.TestHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventLogTest {
    private val server = DaroAdServer().apply { adUnits = mapOf("daro-banner" to "ca-app-pub-1/banner") }.start()
    private val dao get() = AdEventLogDatabase.getInstance(TestHost.application).adEventLogDao()

    @After
    fun stopServer() = server.stop()

    @Test
    fun eventsAreStoredThenSentInBatchesOfTwenty() {
        val activity = TestHost.initSdk(server)
        // Init stores two client_log rows before any load.
        TestHost.waitUntil { dao.getCount() == 2 }
        val loader = DaroDefaultAdLoader(activity, DaroBannerAdUnit("daro-banner"))
        val listener = RecordingLoadListener().also { loader.setListener(it) }
        // Waits for each load's report before going on, because a load started while another runs
        // is ignored.
        fun loadOnce() {
            val before = listener.calls.size
            loader.load()
            TestHost.waitUntil { listener.calls.size > before }
        }

        // 2 init events and 9 loads (a request and a response each) fill one batch
        repeat(9) { loadOnce() }
        // 2 + 9 × 2 = 20 rows reaches the batch size, so exactly one batch goes out.
        TestHost.waitUntil { server.eventBatches.size == 1 }
        val batch = server.eventBatches.single()
        assertEquals(
            listOf("client_log", "client_log") + List(9) { listOf("ad_request", "ad_response") }.flatten(),
            batch.events.map { it.payload.eventName }
        )
        assertEquals("admob", batch.mediationPlatform)
        assertEquals(Daro.SDK_VERSION, batch.sdkVersion)
        // The rows that were sent are deleted.
        TestHost.waitUntil { dao.getCount() == 0 }

        // a row that no longer decodes is dropped; while the server fails, the rows stay for the next insert
        dao.insert(AdEventLogEntity(eventLog = "{\"id\":"))
        server.failures = -1
        repeat(10) { loadOnce() }
        // 10 loads add 20 rows. The total is 20, not 21, because the broken row was dropped.
        TestHost.waitUntil { dao.getCount() == 20 }
        // Gives the failing send time to use up its retries. No batch arrives and the rows stay.
        TestHost.idleFor(3_500)
        assertEquals(1, server.eventBatches.size)
        assertEquals(20, dao.getCount())

        server.failures = 0
        // The new request and response rows make 22 in the store. The next send takes 20 of them
        // and leaves 2.
        loadOnce()
        TestHost.waitUntil { server.eventBatches.size == 2 }
        TestHost.waitUntil { dao.getCount() == 2 }
        assertEquals(20, server.eventBatches[1].events.size)
    }
}
