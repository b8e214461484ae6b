/*
 * Logs whether SDK initialisation through the API succeeded, attaching the error message only to
 * the failure event.
 */
package droom.daro.mediation.eventlog

import droom.daro.mediation.init2.FetchResult

internal fun FetchResult.reportInitResult() {
    if (apiSuccess) {
        AdEventLogManager.logEvent("client_sdk_init_succeeded", "daro_api", null)
    } else {
        AdEventLogManager.logEvent("client_sdk_init_failed", "daro_api", errorMessage)
    }
}
