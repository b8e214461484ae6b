/*
 * Stores one ad event as a JSON row and trims the table by row count. Once 20 rows are waiting, it
 * syncs the oldest 20 and deletes those that were sent. Every step runs inside one try, so any
 * failure is only logged.
 */
package droom.daro.mediation.eventlog

import android.util.Log
import droom.daro.core.data.database.AdEventLogEntity
import droom.daro.core.data.network.model.AdEventDto
import kotlinx.serialization.encodeToString

internal object EventLogInsertTask {

    suspend fun insert(dto: AdEventDto) {
        try {
            val dao = AdEventLogManager.adEventLogDao
            val currentCount = dao.getCount()
            // With 1,000 rows already stored, the over-limit cleanup runs before the new row is
            // added.
            if (currentCount >= 1_000) {
                AdEventLogManager.cleanupOverLimit()
            }

            val entity = AdEventLogEntity(eventLog = AdEventLogManager.json.encodeToString(dto))
            dao.insert(entity)

            // Counts the row just inserted: 799 stored before the call gives 800, which starts the
            // near-limit cleanup.
            if (currentCount + 1 >= 800) {
                AdEventLogManager.cleanupNearLimit()
            }

            // Only send once a full batch of the oldest logs is available
            val oldest = dao.getOldest(MAX_SEND)
            if (oldest.size < MAX_SEND) return

            val (retained, toRemove) = AdEventLogManager.partition(oldest)
            if (toRemove.isNotEmpty()) dao.deleteByIds(toRemove)

            if (retained.isEmpty()) return
            val ok = AdEventLogManager.syncRetained(retained)
            if (!ok) return

            // Deletes the retained rows only after a successful sync; when the sync fails they
            // stay and are sent with a later batch.
            val ids = oldest.map { it.id } - toRemove.toSet()
            dao.deleteByIds(ids)
        } catch (e: Exception) {
            Log.w("RemoteAdEventLogger", "Error inserting ad event log", e)
            // Only cursor-window allocation errors also start the over-limit cleanup.
            if (e.message?.contains("CursorWindowAllocationException") == true ||
                e.message?.contains("Cursor window allocation") == true
            ) {
                AdEventLogManager.cleanupOverLimit()
            }
        }
    }

    private const val MAX_SEND = 20
}
