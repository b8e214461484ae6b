package droom.daro.mediation.eventlog

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal object StartupTask {

    suspend fun run() {
        AdEventLogManager.awaitReady()
        // Launched in a new main scope, so run returns without waiting for the check.
        MainScope().launch { StartupCheckJob.run() }
    }

}
