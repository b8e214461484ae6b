/*
 * Loads the mapping from Daro ad unit IDs to mediation ad units, along with the fee rate, from two
 * sources: a local database and a remote init API. The database is read at the same time as the
 * first request is made. A successful response rewrites the database, the in-memory map, the fee
 * rate and the preferences. If the request fails and the cache was loaded, failed requests are
 * retried on a background scope and the caller gets a failure at once. Without a cache, fetch
 * retries inline. fetch must run before getAdUnit can return anything, because it assigns the
 * database and preferences that the other methods read.
 */
package droom.daro.mediation.init2

import android.content.Context
import android.os.Build
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.skydoves.sandwich.ApiResponse
import droom.daro.core.data.database.AdUnitInfoDatabase
import droom.daro.core.data.database.AdUnitInfoEntity
import droom.daro.core.data.network.model.InitResponseDto
import droom.daro.mediation.client.DaroServiceHolder
import droom.daro.mediation.init.DaroCoreSdk
import droom.daro.mediation.sdk.json.DeviceInfo
import droom.daro.mediation.json.SessionToken
import droom.daro.mediation.sdk.model.CachedAdUnit
import droom.daro.mediation.preferences.FeeRatePreferences
import droom.daro.mediation.log.DaroLogger
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AdInitializer {
    private lateinit var database: AdUnitInfoDatabase
    private lateinit var preference: FeeRatePreferences
    /**
     * A SupervisorJob keeps one failed background retry from cancelling this scope for later
     * launches.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Keyed by daroAdUnitId and always replaced as a whole, never merged.
     */
    private var cache: Map<String, CachedAdUnit> = emptyMap()

    /**
     * Holds this default until the cache or a successful response sets it.
     */
    var feeRate: Float = 0.2f
        private set

    var cacheReady: Boolean = false
        private set

    /**
     * Build default FetchParams from device info and fetch ad unit config.
     */
    suspend fun initialize(context: Context): FetchResult {
        val params = FetchParams(
            sdkVersion = DaroCoreSdk.sdkVersion,
            deviceId = DeviceInfo.getDeviceId(context),
            osVersion = Build.VERSION.RELEASE ?: "",
            adId = try {
                // Any failure here sends an empty adId rather than aborting initialization.
                AdvertisingIdClient.getAdvertisingIdInfo(context).id.orEmpty()
            } catch (e: Exception) {
                ""
            },
            country = DeviceInfo.getCountry(context),
            sessionId = SessionToken.sessionId,
        )
        return fetch(context, params)
    }

    fun getAdUnit(daroAdUnitId: String): CachedAdUnit? = cache[daroAdUnitId]

    internal suspend fun fetch(context: Context, params: FetchParams): FetchResult {
        // Both must be assigned before loadFromCache or saveAdUnits run; reading an unassigned
        // lateinit property throws UninitializedPropertyAccessException.
        database = AdUnitInfoDatabase.getInstance(context)
        preference = FeeRatePreferences(context)
        var firstResponse: ApiResponse<InitResponseDto>? = null
        coroutineScope {
            // The request and the disk read run concurrently. The cache is awaited first, so
            // cacheReady reflects disk contents before the remote result picks a branch.
            val remoteDeferred = async { DaroServiceHolder.getService().fetch(params.toMap()) }
            val cacheDeferred = async { loadFromCache() }
            cacheDeferred.await()
            firstResponse = remoteDeferred.await()
        }

        // coroutineScope returns only after both awaits, so the response is set by here.
        val response = firstResponse!!

        if (response is ApiResponse.Success) {
            val body = response.data
            withContext(Dispatchers.IO) {
                saveAdUnits(body)
                // The response replaces the map as it replaces the stored units.
                cache = (body.adUnits ?: emptyList()).associate { adUnit ->
                    adUnit.daroAdUnitId to CachedAdUnit(adUnit.mediationAdUnitId, adUnit.refreshInterval)
                }
                feeRate = body.feeRate
                preference.feeRate = feeRate
                cacheReady = true
            }
            return FetchResult()
        }

        // ApiResponse is either Success or Failure, so the cast holds once Success is ruled out.
        val strategy = classifyFailure(response as ApiResponse.Failure<InitResponseDto>)
        // If cache is already ready, don't block initialization - retry in background (a final
        // failure such as a 4xx has nothing to retry, and the cache still serves)
        if (cacheReady) {
            DaroLogger.log("DARO SDK", "Init API failed but cache available. Starting background retry.")
            // The retry outlives this call. Cached units keep serving getAdUnit until it succeeds.
            scope.launch {
                retryInBackground(
                    params = params,
                    strategy = strategy,
                    attempt = 1
                )
            }
            return FetchResult(false, response.toString())
        }
        // A final failure is reported as it came; retryFetch only answers once it has retried.
        val retryResult = if (strategy is NoRetry) response else retryFetch(
            params = params,
            strategy = strategy,
            attempt = 1
        )

        if (retryResult is ApiResponse.Success) {
            val body = retryResult.data
            withContext(Dispatchers.IO) {
                saveAdUnits(body)
                cache = (body.adUnits ?: emptyList()).associate { adUnit ->
                    adUnit.daroAdUnitId to CachedAdUnit(adUnit.mediationAdUnitId, adUnit.refreshInterval)
                }
                feeRate = body.feeRate
                preference.feeRate = feeRate
                cacheReady = true
            }
            return FetchResult()
        }

        // Reached only without a cache: after all retries fail the in-memory map stays empty.
        withContext(Dispatchers.IO) {
            cache = emptyMap()
            cacheReady = false
        }
        return FetchResult(false, retryResult.toString())
    }

    /**
     * Retry the fetch without blocking initialization and store the result when it succeeds.
     */
    private suspend fun retryInBackground(
        params: FetchParams,
        strategy: BackoffStrategy,
        attempt: Int,
    ) {
        val result = retryFetch(
            params = params,
            strategy = strategy,
            attempt = attempt
        )
        // A failed final result is dropped, and the cached data stays as it was.
        if (result is ApiResponse.Success) {
            val body = result.data
            withContext(Dispatchers.IO) {
                saveAdUnits(body)
                cache = (body.adUnits ?: emptyList()).associate { adUnit ->
                    adUnit.daroAdUnitId to CachedAdUnit(adUnit.mediationAdUnitId, adUnit.refreshInterval)
                }
                feeRate = body.feeRate
                preference.feeRate = feeRate
                cacheReady = true
            }
            DaroLogger.log("DARO SDK", "Init API background retry succeeded. Updated with latest data.")
        }
    }

    /**
     * Dispatch backoff retry using the appropriate delay calculation.
     * Returns the successful ApiResponse or the last failure after exhausting retries.
     */
    private suspend fun retryFetch(
        params: FetchParams,
        strategy: BackoffStrategy,
        attempt: Int,
    ): ApiResponse<InitResponseDto> {
        var currentStrategy = strategy
        var currentAttempt = attempt
        var lastResponse: ApiResponse<InitResponseDto>? = null

        // Starting at attempt 1, this makes at most four extra requests. It stops early once a
        // failure classifies as NoRetry; for example, a timeout retried with a fixed delay that
        // then gets a 404 ends the loop with the 404.
        while (currentAttempt < 5 && currentStrategy !is NoRetry) {
            // Exponential delays grow with the attempt number, while other strategies supply their
            // own delay.
            val delayMs = when (currentStrategy) {
                is ExponentialBackoff -> ExponentialBackoff.delayForAttempt(currentAttempt)
                else -> currentStrategy.delayMillis()
            }
            DaroLogger.log("Init API retry attempt $currentAttempt after ${delayMs}ms (strategy: ${currentStrategy::class.simpleName})")
            delay(delayMs)
            val response = try {
                DaroServiceHolder.getService().fetch(params.toMap())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Wrapped as Failure.Exception so classifyFailure can choose the next strategy
                // from the exception type.
                ApiResponse.error<InitResponseDto>(e)
            }

            if (response is ApiResponse.Success) {
                return response
            }

            // Reclassify for the next iteration (failure type may change)
            currentStrategy = classifyFailure(response as ApiResponse.Failure<InitResponseDto>)
            lastResponse = response
            currentAttempt++
        }

        // lastResponse is null only when the loop never ran, such as a NoRetry strategy passed in
        // from the background path; retryInBackground then ignores the synthetic error.
        return lastResponse ?: ApiResponse.error<InitResponseDto>(
            IllegalStateException("No response from retry")
        )
    }

    private suspend fun loadFromCache() {
        // An empty table leaves cache, feeRate and cacheReady untouched.
        val cached = database.adUnitInfoEntityDao().getAll()
        // An empty table leaves cache, feeRate and cacheReady untouched.
        if (cached.isNotEmpty()) {
            cache = cached.associate {
                it.daroAdUnitId to CachedAdUnit(it.mediationAdUnitId, it.refreshInterval)
            }
            // The fee rate comes from preferences, which each successful response overwrites.
            feeRate = preference.feeRate
            cacheReady = true
            DaroLogger.log("Initialized from cache with ${cache.size} ad units.")
        }
    }

    private suspend fun saveAdUnits(body: InitResponseDto) {
        val list = (body.adUnits ?: emptyList()).map {
            AdUnitInfoEntity(
                daroAdUnitId = it.daroAdUnitId,
                mediationAdUnitId = it.mediationAdUnitId,
                refreshInterval = it.refreshInterval
            )
        }

        // clearAllTables empties every table in the database, not only ad units. A response with
        // no adUnits therefore leaves the table empty.
        database.clearAllTables()
        database.adUnitInfoEntityDao().insertAll(*list.toTypedArray())
    }

    /**
     * Classify a failed ApiResponse into the appropriate BackoffStrategy.
     */
    private fun classifyFailure(response: ApiResponse.Failure<InitResponseDto>): BackoffStrategy {
        // A socket timeout gets a fixed delay. Unknown host, connect and no-route errors back off
        // exponentially, as does HTTP 5xx (for example, 503). Every other exception or status,
        // such as 404, stops retrying.
        return when (response) {
            is ApiResponse.Failure.Exception -> {
                when (response.exception) {
                    is SocketTimeoutException -> FixedDelay.instance
                    is UnknownHostException,
                    is ConnectException,
                    is NoRouteToHostException -> ExponentialBackoff.instance
                    else -> NoRetry.instance
                }
            }

            is ApiResponse.Failure.Error -> {
                if (response.statusCode.code in 500..599) ExponentialBackoff.instance else NoRetry.instance
            }
        }
    }
}
