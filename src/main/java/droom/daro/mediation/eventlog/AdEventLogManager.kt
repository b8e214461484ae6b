/*
 * Each logged event becomes an AdEventDto carrying the current session id. submit queues it on a
 * single-lane IO scope, where it waits for setup and then goes to EventLogSubmitTask. setup opens
 * the event DAO, releases the waiting events and runs StartupTask. The remaining helpers decode
 * stored rows, send one batch with retries and trim the table.
 */
package droom.daro.mediation.eventlog

import android.app.Application
import android.os.Build
import com.skydoves.sandwich.ApiResponse
import droom.daro.core.data.database.AdEventLogDao
import droom.daro.core.data.database.AdEventLogDatabase
import droom.daro.core.data.database.AdEventLogEntity
import droom.daro.core.data.network.model.AdEventDto
import droom.daro.core.data.network.model.AdEventsDto
import droom.daro.core.data.network.model.DeviceDto
import droom.daro.core.data.network.model.EventPayloadDto
import droom.daro.core.event.model.AdEventLog
import droom.daro.mediation.client.DaroServiceHolder
import droom.daro.mediation.init.DaroCoreSdk
import droom.daro.mediation.json.JsonCodec
import droom.daro.mediation.json.SessionToken
import droom.daro.mediation.sdk.json.DeviceInfo
import java.util.UUID
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.json.Json

/**
 * Stores the ad events and client logs and sends them to the server in batches
 * (EventLogSubmitTask, EventLogInsertTask). Events logged before [setup] wait for it.
 */
internal object AdEventLogManager {
    /**
     * Rows cleanupNearLimit deletes per call.
     */
    private const val NEAR_LIMIT_DELETE = 100
    /**
     * Newest rows cleanupOverLimit keeps.
     */
    private const val OVER_LIMIT_KEEP = 500

    /**
     * Completed by the first setup. Completing again has no effect, though a later setup still
     * reassigns the fields and relaunches StartupTask.
     */
    private val ready = CompletableDeferred<Unit>()
    // One event at a time, so events are stored and sent in the order they were logged.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1))
    private lateinit var application: Application
    private var logName: String = ""

    val mutex = Mutex()
    val json: Json get() = JsonCodec.json
    /**
     * Reading it before setup throws UninitializedPropertyAccessException, so the cleanup methods
     * need setup first.
     */
    lateinit var adEventLogDao: AdEventLogDao
        private set

    /**
     * The fields and DAO are assigned before ready completes, so every waiting submit sees them.
     */
    fun setup(application: Application, logName: String) {
        this.application = application
        this.logName = logName
        adEventLogDao = AdEventLogDatabase.getInstance(application).adEventLogDao()
        ready.complete(Unit)
        scope.launch { StartupTask.run() }
    }

    suspend fun awaitReady() = ready.await()

    fun logEvent(event: AdEventLog) {
        // Every payload carries the unit id and format name. A null network name on a response
        // error becomes "".
        val payload = when (event) {
            is AdEventLog.Request -> EventPayloadDto.AdRequestEvent(event.adUnitID, event.adFormat.name)
            is AdEventLog.Response -> EventPayloadDto.AdResponse(
                event.adUnitID, event.adFormat.name, event.adResponseInfo.networkName, event.adResponseInfo.latency
            )
            is AdEventLog.ResponseError -> EventPayloadDto.AdResponseError(
                event.adUnitID, event.adFormat.name, event.adError.networkName.orEmpty(), event.adError.latency,
                event.adError.code, event.adError.message
            )
            is AdEventLog.Impression -> EventPayloadDto.ImpressionEvent(
                event.adUnitID, event.adFormat.name, event.adResponseInfo.networkName
            )
            is AdEventLog.Click -> EventPayloadDto.ClickEvent(
                event.adUnitID, event.adFormat.name, event.adResponseInfo.networkName
            )
        }
        // Keeps the event's own id and creation time rather than making new ones.
        submit(AdEventDto(event.eventId, event.createdAt, SessionToken.sessionId, payload))
    }

    /**
     * A client log gets a random UUID and the current time.
     */
    @JvmStatic
    fun logEvent(name: String, type: String?, message: String?) {
        submit(
            AdEventDto(
                UUID.randomUUID().toString(), System.currentTimeMillis(), SessionToken.sessionId,
                EventPayloadDto.ClientLogEvent(name, type, message)
            )
        )
    }

    /**
     * Returns at once. Before setup, each queued coroutine stays suspended in awaitReady.
     */
    private fun submit(dto: AdEventDto) {
        scope.launch {
            awaitReady()
            EventLogSubmitTask.submit(dto)
        }
    }

    /** Decoded events of the rows, and the ids of the rows that no longer decode. */
    fun partition(rows: List<AdEventLogEntity>): Pair<List<AdEventDto>, List<Long>> {
        val retained = ArrayList<AdEventDto>()
        val toRemove = ArrayList<Long>()
        for (row in rows) {
            try {
                retained += json.decodeFromString(AdEventDto.serializer(), row.eventLog)
            } catch (e: IllegalArgumentException) {
                toRemove += row.id
            }
        }
        return retained to toRemove
    }

    /** Sends the events as one batch, retrying as DefaultRetryPolicy says; true once the server took them. */
    suspend fun syncRetained(events: List<AdEventDto>): Boolean {
        val body = AdEventsDto(
            events = events,
            device = DeviceDto(adId = "", deviceId = DeviceInfo.getDeviceId(application), osVersion = Build.VERSION.RELEASE.orEmpty()),
            country = DeviceInfo.getCountry(application),
            mediationPlatform = logName,
            sdkVersion = DaroCoreSdk.sdkVersion,
        )
        val policy = DefaultRetryPolicy()
        // The attempt count starts at 1 and rises after each refused try. The loop ends only on
        // Success, returning true, or when the policy declines, returning false.
        var attempt = 1
        while (true) {
            val response = try {
                DaroServiceHolder.getService().sendEvents(body)
            } catch (e: IllegalStateException) {
                ApiResponse.error(e)
            }
            if (response is ApiResponse.Success) return true
            if (!policy.shouldRetry(attempt, response.toString())) return false
            // retryTimeout is used as milliseconds, the unit delay takes.
            delay(policy.retryTimeout(attempt, response.toString()).toLong())
            attempt++
        }
    }

    /** Near the limit: the oldest rows go. */
    fun cleanupNearLimit() {
        // Deletes up to 100 oldest rows whatever the count, so a table of 60 rows is emptied.
        adEventLogDao.deleteByIds(adEventLogDao.getOldest(NEAR_LIMIT_DELETE).map { it.id })
    }

    /** Over the limit: only the newest rows stay. */
    fun cleanupOverLimit() {
        // For example, 620 rows give an excess of 120, and those oldest rows go, leaving 500. At
        // 500 rows or fewer nothing is deleted.
        val excess = adEventLogDao.getCount() - OVER_LIMIT_KEEP
        if (excess > 0) adEventLogDao.deleteByIds(adEventLogDao.getOldest(excess).map { it.id })
    }
}
