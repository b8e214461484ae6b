/*
 * Runs the ad mediation SDK's startup once per process. init consumes the call and posts to the
 * main thread, launchInit waits until the app process is at least STARTED, and initialize then
 * builds the network service, sets up event logging, fetches ad units and calls the registered
 * adapter's initializeSdk. The adapter is stored on first registration and reused by setUserId and
 * openDebugger. initDone turns true once an attempt ends, even a failed one, and whenInitialized
 * defers work until then.
 */
package droom.daro.mediation.init

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.skydoves.sandwich.adapters.ApiResponseCallAdapterFactory
import droom.daro.SDKConfig
import droom.daro.a.DaroAdapterImpl
import droom.daro.core.data.network.DaroService
import droom.daro.mediation.core.api.DaroAdapter
import droom.daro.mediation.log.DaroLogger
import droom.daro.mediation.client.DaroHttpClientFactory
import droom.daro.mediation.client.DaroServiceHolder
import droom.daro.mediation.eventlog.AdEventLogManager
import droom.daro.mediation.eventlog.SdkInitLogger
import droom.daro.mediation.eventlog.reportInitResult
import droom.daro.mediation.init2.AdInitializer
import droom.daro.mediation.json.JsonCodec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

internal object DaroCoreSdk {

    var sdkVersion = ""
        private set

    /**
     * Cleared by init before posting; initialize sets it back to true only when it finds the app
     * in the background and no attempt has finished yet, so a later init call can retry.
     */
    var readyToInit = true
        private set

    /**
     * Set true in initialize's finally block, so it means "attempt finished", not "succeeded";
     * nothing here resets it to false.
     */
    val initDone = MutableStateFlow(false)

    /**
     * Runs block at once if done; otherwise suspends until initDone emits true, runs block once,
     * and take(1) ends the collection so the call returns.
     */
    suspend fun whenInitialized(block: suspend () -> Unit) {
        if(initDone.value) {
            block.invoke()
        } else {
            initDone.filter { it }.take(1).collect {
                block.invoke()
            }
        }
    }

    /**
     * Volatile so a value written inside the synchronized setter is seen by getter reads on other
     * threads.
     */
    @Volatile
    private lateinit var _daroAdapter: DaroAdapter

    val daroAdapter: DaroAdapter
        get() {
            // Fails fast with a clear message when used before initialize has registered an
            // adapter.
            if (!::_daroAdapter.isInitialized) {
                throw UninitializedPropertyAccessException("daroAdapter is not registered. Please do not call DaroCoreSDK directly.")
            }
            return _daroAdapter
        }

    /**
     * The first registration wins; later calls with a different adapter are silently ignored.
     */
    fun setDaroAdapter(daroAdapter: DaroAdapter) {
        synchronized(this) {
            if (!::_daroAdapter.isInitialized) _daroAdapter = daroAdapter
        }
    }

    fun setUserId(context: Context, userId: String) {
        daroAdapter.setUserId(context, userId)
    }

    fun openDebugger(context: Context) {
        // The debugger is opened on the context's main looper regardless of the caller's thread.
        Handler(context.mainLooper).post {
            openDebuggerInternal(context)
        }
    }

    private fun openDebuggerInternal(context: Context) {
        // Reads the backing field directly, so before registration this throws the plain lateinit
        // error rather than the message in daroAdapter.
        _daroAdapter.openDebugger(context)
    }

    fun init(daroAdapter: DaroAdapterImpl, application: Application, sdkVersion: String, sdkConfig: SDKConfig) {
        // A repeat call while readyToInit is false only logs and returns.
        if (!readyToInit) {
            DaroLogger.log("DARO SDK", "Init is already called")
            return
        }
        readyToInit = false
        // Posted to the main looper because lifecycle observers on ProcessLifecycleOwner must be
        // added on the main thread.
        Handler(Looper.getMainLooper()).post { launchInit(daroAdapter, application, sdkVersion, sdkConfig) }
    }

    private fun setupRetrofit(application: Application, sdkVersion: String) {
        val applicationInfo = application.packageManager.getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
        // A missing APP_KEY becomes an empty string and is passed on unchecked.
        val appKey = applicationInfo.metaData?.getString("APP_KEY") ?: ""
        // DARO_BASE_URL points the SDK at another ad server (a test server, for example).
        val baseUrl = applicationInfo.metaData?.getString("DARO_BASE_URL") ?: "https://api.adserver.example/"
        val daroClient = DaroHttpClientFactory(application, appKey, sdkVersion)
        val retrofit =
            Retrofit.Builder().baseUrl(baseUrl).client(daroClient.createClient())
                .addCallAdapterFactory(ApiResponseCallAdapterFactory.create())
                .addConverterFactory(JsonCodec.json.asConverterFactory("application/json".toMediaType())).build()
        // Registers the service before the event-log and ad-unit steps in initialize run.
        DaroServiceHolder.initialize(retrofit.create(DaroService::class.java))
    }

    private fun launchInit(
        daroAdapter: DaroAdapter,
        application: Application,
        sdkVersion: String,
        sdkConfig: SDKConfig
    ) {
        // In the foreground, start now; otherwise wait for the next process onStart.
        if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            CoroutineScope(Dispatchers.IO).launch {
                initialize(daroAdapter, application, sdkVersion, sdkConfig)
            }
        } else {
            ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) {
                    CoroutineScope(Dispatchers.IO).launch {
                        initialize(daroAdapter, application, sdkVersion, sdkConfig)
                    }
                    // The observer removes itself so later returns to the foreground do not start
                    // initialization again.
                    ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
                }
            })
        }
    }

    suspend fun initialize(
        daroAdapter: DaroAdapter,
        application: Application,
        sdkVersion: String,
        sdkConfig: SDKConfig
    ): Boolean {
        // Rechecked because initialize is public and may be called without launchInit; returns
        // false without touching initDone.
        if (!ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            DaroLogger.log("DARO SDK", "App is not in foreground, try after app resumes")
            if (!initDone.value) {
                readyToInit = true
            }
            return false
        }

        this.sdkVersion = sdkVersion
        setDaroAdapter(daroAdapter)
        readyToInit = false

        DaroLogger.setDebugMode(sdkConfig.isDebugMode)
        val applicationInfo = application.packageManager.getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
        val appKey = applicationInfo.metaData?.getString("APP_KEY") ?: ""
        DaroLogger.log("sdkVersion: $sdkVersion, appKey: $appKey")

        var initSuccess = false
        try {
            setupRetrofit(application, sdkVersion)

            // Steps run in order: event log setup, init log, ad-unit fetch, result report, then
            // the adapter's own SDK initialization.
            withContext(Dispatchers.IO) {
                // Event Log 매니저 초기화
                AdEventLogManager.setup(application, daroAdapter.logName)

                // SDK 초기화 로그 전송
                SdkInitLogger.logSdkInit()

                // 광고 유닛 API 호출 및 캐싱
                val initResult = AdInitializer.initialize(application)

                // 초기화 결과 리포트
                initResult.reportInitResult()

                daroAdapter.initializeSdk(application, sdkConfig)

                // A failed init API call still counts as success here; initSuccess becomes true
                // whenever no step threw, and the log tells whether cached ad units are in use.
                if (initResult.apiSuccess) {
                    DaroLogger.log("DARO SDK", "Initialize process success")
                } else {
                    DaroLogger.log("DARO SDK", "Initialize process finished (init API failed, using ${if (AdInitializer.cacheReady) "cache" else "no ad units"})")
                }
                initSuccess = true
            }
        } catch (e: Exception) {
            // SDK 초기화 자체 실패 (예상치 못한 에러)
            DaroLogger.log("DARO SDK", "Initialization failed: ${e.javaClass.simpleName}(${e.message})")
            initSuccess = false
        } finally {
            // Set even after an exception, which releases any coroutines waiting in
            // whenInitialized.
            initDone.value = true
        }
        // True only when every step inside withContext completed without throwing.
        return initSuccess
    }
}
