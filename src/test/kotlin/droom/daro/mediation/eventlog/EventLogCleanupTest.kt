package droom.daro.mediation.eventlog

import adserver.DaroAdServer
import droom.daro.core.data.database.AdEventLogDatabase
import droom.daro.core.data.database.AdEventLogEntity
import droom.daro.core.data.network.model.AdEventDto
import droom.daro.core.data.network.model.EventPayloadDto
import droom.daro.mediation.json.JsonCodec
import droom.daro.testing.TestHost
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventLogCleanupTest {
    private val server = DaroAdServer().start()
    /**
     * A getter, so every use fetches the DAO of the current database instance.
     */
    private val dao get() = AdEventLogDatabase.getInstance(TestHost.application).adEventLogDao()

    @After
    fun stopServer() = server.stop()

    /**
     * Pads the store with copies of one old client_log row until it holds upTo rows. It does
     * nothing if the store already has that many.
     */
    private fun fill(upTo: Int) {
        val row = JsonCodec.json.encodeToString(
            AdEventDto.serializer(), AdEventDto("old", 0, "s", EventPayloadDto.ClientLogEvent("old_event"))
        )
        while (dao.getCount() < upTo) dao.insert(AdEventLogEntity(eventLog = row))
    }

    @Test
    fun theStoreIsCutBackAtStartAndNearAndOverTheLimit() {
        TestHost.initSdk(server)
        // Init stores two events of its own before the test starts counting.
        TestHost.waitUntil { dao.getCount() == 2 }

        // the start-up check drops the oldest 100 of more than 800 stored rows, and cuts more
        // than 1,000 back to the newest 500
        fill(850)
        runBlocking { StartupCheckJob.run() }
        // 850 stored rows, minus the oldest 100, leaves 750.
        assertEquals(750, dao.getCount())
        fill(1_001)
        runBlocking { StartupCheckJob.run() }
        // 1,001 is over 1,000, so only the newest 500 stay.
        assertEquals(500, dao.getCount())

        // near the limit (800 with the new row): the oldest 100 go, then a batch of 20 is sent
        server.failures = -1
        // 799 plus the new row makes 800, so 100 go (leaving 700). The batch of 20 fails, so those
        // rows stay.
        fill(799)
        AdEventLogManager.logEvent("client_test", null, null)
        TestHost.waitUntil { dao.getCount() == 700 }
        TestHost.idleFor(3_500) // the failing batch gives up after its retries
        assertEquals(700, dao.getCount())

        // over the limit (1,000 before the insert): only the newest 500 stay, then the near-limit
        // cleanup of that insert (counted from before) and a batch of 20 follow
        server.failures = 0
        fill(1_000)
        AdEventLogManager.logEvent("client_test", null, null)
        // 1,000 is cut to 500, the insert makes 501, the near-limit cleanup drops 100 (leaving
        // 401), and the sent batch of 20 leaves 381.
        TestHost.waitUntil { dao.getCount() == 381 }
        // The logged row is the newest, so it survives the cuts and sorts last.
        assertEquals("client_test", (AdEventLogManager.partition(dao.getOldest(1_000)).first.last().payload as EventPayloadDto.ClientLogEvent).clientEventName)
    }
}
