// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only the members that
// this project calls. Loads answer asynchronously on the main thread; a blank unit id fails like
// an invalid request, any other unit id gets an ad.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {
    private var initializationStatus: InitializationStatus? = null
    private var requestConfiguration = RequestConfiguration.Builder().build()
    private var appMuted = false

    /** How often the ad inspector was opened, and on which thread the last time. */
    @JvmStatic var adInspectorOpenCount = 0
        private set
    @JvmStatic var adInspectorThread: Thread? = null
        private set

    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        Handler(Looper.getMainLooper()).post {
            val status = InitializationStatus(
                mapOf(MobileAds::class.java.name to AdapterStatus(AdapterStatus.State.READY, "Ready", 0))
            )
            initializationStatus = status
            listener.onInitializationComplete(status)
        }
    }

    @JvmStatic fun getInitializationStatus(): InitializationStatus? = initializationStatus

    @JvmStatic fun setAppMuted(muted: Boolean) { appMuted = muted }

    @JvmStatic fun isAppMuted(): Boolean = appMuted

    @JvmStatic fun getRequestConfiguration(): RequestConfiguration = requestConfiguration

    @JvmStatic fun setRequestConfiguration(configuration: RequestConfiguration) { requestConfiguration = configuration }

    /**
     * The listener is never called here. The real SDK calls it when the inspector closes or fails
     * to open.
     */
    @JvmStatic
    fun openAdInspector(context: Context, listener: OnAdInspectorClosedListener) {
        adInspectorOpenCount++
        adInspectorThread = Thread.currentThread()
    }
}

fun interface OnAdInspectorClosedListener {
    fun onAdInspectorClosed(error: AdError?)
}
