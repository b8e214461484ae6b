/*
 * Loads an ad for one ad unit with retries, acting as its own load listener so that each attempt's
 * result passes through its callbacks before reaching adLoadListener. load() checks init and the
 * busy flag, then performLoad() logs a request event and runs the subclass's loadAdOnceInternal()
 * on the main-thread scope. Failures are retried with growing delays until retryThreshold,
 * destroy() or canLoadAd stops them, and only the last failure is forwarded. isLoading, isStopped
 * and retryCount are shared by these paths.
 */
package droom.daro.loader

import android.content.Context

import droom.daro.core.adunit.DaroAdUnit
import droom.daro.core.listener.DaroAdListener
import droom.daro.core.listener.DaroAdLoadListener
import droom.daro.core.model.DaroAd
import droom.daro.core.model.DaroAdInfo
import droom.daro.core.model.DaroAdLoadError
import droom.daro.core.model.DaroError
import droom.daro.core.model.DaroErrorCode
import droom.daro.mediation.eventlog.AdEventLogManager
import droom.daro.mediation.init.DaroCoreSdk
import droom.daro.mediation.model.DaroAdLoadErrorWithError
import droom.daro.mediation.model.createError
import droom.daro.core.event.model.AdEventLog.Click as AdClickEvent
import droom.daro.core.event.model.AdEventLog.Impression as AdImpressionEvent
import droom.daro.core.event.model.AdEventLog.Request as LoadAttemptEvent
import droom.daro.core.event.model.AdEventLog.ResponseError as LoadFailEvent
import droom.daro.core.event.model.AdEventLog.Response as LoadSuccessEvent
import droom.daro.mediation.log.DaroLogger

import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class DaroAdLoader<T : DaroAdUnit, Ad : DaroAd<*>, LISTENER : DaroAdLoadListener<in Ad>>(
    context: Context,
    private val adUnit: T,
    private val sendEventLog: Boolean,
    private val logEnabled: Boolean = true,
) : DaroAdLoadListener<Ad> {
    private val tag: String = "AdLoader"
    /**
     * Cleared only in the success or final-failure callback, so loadAdOnceInternal must end in one
     * of them or every later load() is ignored.
     */
    private var isLoading: Boolean = false
    /**
     * Starts true, so a failure before the first load(), such as the pre-init one, is never
     * retried.
     */
    private var isStopped: Boolean = true
    val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    var adLoadListener: LISTENER? = null
    private var retryCount = 0

    fun setListener(adListener: LISTENER) {
        this.adLoadListener = adListener
    }

    abstract val retryThreshold: Int
    abstract suspend fun loadAdOnceInternal()
    abstract val canLoadAd: Boolean

    /**
     * Linear backoff: retry 1 waits 500 ms, retry 2 waits 1000 ms, retry 3 waits 1500 ms.
     */
    open fun calculateRetryDelayTime(retryCount: Int): Long {
        return retryCount * 500L
    }

    fun load() {
        // The SDK has not been initialized yet
        if (DaroCoreSdk.readyToInit) {
            // Routed through onAdLoadFail so the listener receives both the legacy INIT_NOT_CALLED
            // error and the attached NOT_INITIALIZED DaroError.
            onAdLoadFail(
                DaroAdLoadErrorWithError(
                    code = DaroAdLoadError.INIT_NOT_CALLED,
                    errorMessage = "Daro.init() must be called before load()",
                    daroError = DaroError.createError(
                        code = DaroErrorCode.NOT_INITIALIZED,
                        message = "Daro.init() must be called before load()",
                    ),
                )
            )
            return
        }
        if (isLoading) {
            logDebug("Load request ignored - already loading")
            return
        }
        isLoading = true
        isStopped = false
        retryCount = 0
        performLoad()
    }

    final override fun onAdLoadSuccess(ad: Ad, adInfo: DaroAdInfo) {
        logDebug("Load successful (attempt #${retryCount})")
        if (sendEventLog) {
            AdEventLogManager.logEvent(LoadSuccessEvent.create(adUnit, adInfo))
        }
        adLoadListener?.onAdLoadSuccess(ad, adInfo)
        isLoading = false
    }

    final override fun onAdLoadFail(err: DaroAdLoadError) {
        logDebug("Load failed (attempt #${retryCount})")
        if (sendEventLog) {
            AdEventLogManager.logEvent(LoadFailEvent.create(adUnit, err))
        }

        // retryCount counts retries, not attempts: with retryThreshold 2, three attempts run and
        // the third failure is forwarded.
        if (retryCount < retryThreshold && !isStopped && canLoadAd) {
            retryCount++
            val retryDelay = calculateRetryDelayTime(retryCount)
            // Runs in its own scope rather than coroutineScope, so destroy() has to cancel
            // retryJob separately; isStopped is rechecked after the delay.
            retryJob = CoroutineScope(Dispatchers.Main).launch {
                delay(retryDelay)
                if (!isStopped) performLoad()
            }
        } else {
            // Each final failure reaches the listener twice, first as the unchanged legacy error,
            // then as a DaroError.
            adLoadListener?.onAdLoadFail(resolveLegacyLoadError(err))
            adLoadListener?.onAdLoadFail(resolveDaroLoadError(err))
            isLoading = false
        }
    }

    override fun onAdLoadFail(error: DaroError) {}

    private var retryJob: Job? = null

    fun destroy() {
        isStopped = true
        retryJob?.cancel()
        retryJob = null
        logDebug("Load request cancelled")
        // Once cancelled, coroutines launched later by performLoad() are cancelled before they
        // run.
        coroutineScope.cancel()
    }

    private fun logDebug(s: String) {
        if (logEnabled) {
            DaroLogger.log(tag, adUnit.placement, s)
        }
    }

    internal fun performLoad() {
        logDebug("Loading attempt #${retryCount}")
        if (sendEventLog) {
            AdEventLogManager.logEvent(LoadAttemptEvent.create(adUnit))
        }
        coroutineScope.launch {
            loadAdOnceInternal()
        }
    }

    /**
     * Each impression or click gets a fresh random UUID and the current wall-clock time, and is
     * logged only when sendEventLog is set.
     */
    val adEventListenerForEventLog: DaroAdListener = object : DaroAdListener {
        override fun onAdImpression(adInfo: DaroAdInfo) {
            logDebug("Ad impression recorded")
            if (sendEventLog) {
                AdEventLogManager
                    .logEvent(AdImpressionEvent(adUnit, UUID.randomUUID().toString(), adInfo, System.currentTimeMillis()))
            }
        }

        override fun onAdClicked(adInfo: DaroAdInfo) {
            logDebug("Ad click recorded")
            if (sendEventLog) {
                AdEventLogManager
                    .logEvent(AdClickEvent(adUnit, UUID.randomUUID().toString(), adInfo, System.currentTimeMillis()))
            }
        }
    }
}
