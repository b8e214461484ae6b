/*
 * Checks the log table size once at startup and runs the cleanup that fits the count. It logs the
 * count and whichever branch is taken.
 */
package droom.daro.mediation.eventlog

import android.util.Log

internal object StartupCheckJob {

    suspend fun run() {
        val dao = AdEventLogManager.adEventLogDao
        val count = dao.getCount()
        Log.d("RemoteAdEventLogger", "Initial database count: $count")
        // Above 1,000 rows the over-limit cleanup runs; between 801 and 1,000 the near-limit one.
        if (count > 1_000) {
            Log.w("RemoteAdEventLogger", "Database too large ($count records), performing initial cleanup")
            // Only the over-limit branch waits for the manager to be ready before cleaning.
            AdEventLogManager.awaitReady()
            AdEventLogManager.cleanupOverLimit()
        } else if (count > 800) {
            Log.i("RemoteAdEventLogger", "Database approaching limit ($count records), performing cleanup")
            AdEventLogManager.cleanupNearLimit()
        }
    }

}
