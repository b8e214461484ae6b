/*
 * Runs each insert, including its sync, on the IO dispatcher while holding the shared
 * AdEventLogManager mutex, so concurrent submits happen one at a time.
 */
package droom.daro.mediation.eventlog

import droom.daro.core.data.network.model.AdEventDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal object EventLogSubmitTask {

    suspend fun submit(eventDto: AdEventDto) {
        AdEventLogManager.mutex.withLock {
            withContext(Dispatchers.IO) {
                EventLogInsertTask.insert(eventDto)
            }
        }
    }

}
