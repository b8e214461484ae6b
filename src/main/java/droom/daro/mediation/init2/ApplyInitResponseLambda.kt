/*
 * Applies an init response: saves ad units, rebuilds the in-memory cache keyed by daroAdUnitId,
 * sets the fee rate in memory and best-effort in preferences, then marks the cache ready.
 */
package droom.daro.mediation.init2

import droom.daro.core.data.network.model.InitResponseDto
import droom.daro.mediation.logging.DaroLogger
import droom.daro.mediation.model.AdUnitEntry
import kotlinx.coroutines.CoroutineScope

internal class ApplyInitResponseLambda(private val response: InitResponseDto) {
    suspend operator fun CoroutineScope.invoke() {
        saveAdUnits(response)
        // When adUnits is null the previous cache stays; duplicate ids keep the last entry.
        response.adUnits?.let { units ->
            cache = units.associateTo(mutableMapOf()) {
                it.daroAdUnitId to AdUnitEntry(it.mediationAdUnitId, it.refreshInterval)
            }
        }
        val feeRate = response.feeRate
        AdInitializer.feeRate = feeRate
        // A failure while persisting feeRate is ignored; the in-memory fee rate is already
        // set.
        runCatching {
            preference.feeRate = feeRate
        }
        DaroLogger.log("Initialized from network with ${cache.size} ad units.")
        markCacheReady()
    }
}
