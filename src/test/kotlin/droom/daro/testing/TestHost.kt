package droom.daro.testing

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import java.time.Duration
import adserver.DaroAdServer
import droom.daro.SDKConfig
import droom.daro.a.Daro
import droom.daro.core.data.database.AdEventLogDatabase
import droom.daro.core.data.network.model.EventPayloadDto
import droom.daro.core.listener.DaroAdListener
import droom.daro.core.listener.DaroAdLoadListener
import droom.daro.core.model.DaroAd
import droom.daro.core.model.DaroAdInfo
import droom.daro.core.model.DaroAdLoadError
import droom.daro.core.model.DaroError
import droom.daro.mediation.eventlog.AdEventLogManager
import droom.daro.mediation.init.DaroCoreSdk
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The host app's part in the tests: its manifest keys, its activity and its main thread. */
object TestHost {
    val application: Application get() = RuntimeEnvironment.getApplication()

    /** The app's `<meta-data>`: APP_KEY, APS_APP_ID (null: none) and DARO_BASE_URL. */
    fun setMetaData(baseUrl: String, appKey: String = "test-app-key", apsAppId: String? = "test-aps-app-id") {
        // The metadata Bundle is replaced as a whole, so keys set by an earlier call do not
        // survive.
        val info = shadowOf(application.packageManager).getInternalMutablePackageInfo(application.packageName)
        info.applicationInfo!!.metaData = Bundle().apply {
            putString("APP_KEY", appKey)
            // A null apsAppId leaves the key out entirely rather than storing an empty value.
            apsAppId?.let { putString("APS_APP_ID", it) }
            putString("DARO_BASE_URL", baseUrl)
        }
    }

    /** Brings the app to the foreground with one started activity. */
    fun startActivity(): ActivityController<Activity> = Robolectric.buildActivity(Activity::class.java).setup()

    /** Runs the main thread's tasks, its clock kept with the real one, until [done] or the timeout. */
    fun waitUntil(timeoutMs: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        var last = System.currentTimeMillis()
        // Runs the tasks that are already due before done() is first checked.
        shadowOf(Looper.getMainLooper()).idle()
        while (!done()) {
            // Fails with an IllegalStateException ("timed out") once the real time passes the
            // deadline.
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            val now = System.currentTimeMillis()
            // Advances the looper's clock by the real time that elapsed, so delayed tasks such as
            // retries fire at their real times. Background threads keep running during the sleep.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last))
            last = now
        }
    }

    /** Runs the main thread's tasks for [ms] milliseconds. */
    fun idleFor(ms: Long) {
        val end = System.currentTimeMillis() + ms
        // The extra 5,000 ms keeps the timeout from firing before the end time is reached.
        waitUntil(ms + 5_000) { System.currentTimeMillis() >= end }
    }

    /** Starts the app in the foreground against [server] and waits for Daro.init to finish. */
    fun initSdk(server: DaroAdServer, config: SDKConfig = SDKConfig()): Activity {
        setMetaData(server.baseUrl)
        val activity = startActivity().get()
        // Init is given the application; the activity only has to be started.
        Daro.init(application, config)
        waitUntil { DaroCoreSdk.initDone.value }
        return activity
    }

    /** The payloads stored in the event-log database, oldest first. */
    fun storedEvents(): List<EventPayloadDto> {
        val dao = AdEventLogDatabase.getInstance(application).adEventLogDao()
        // Rows that the first part of the partition does not hold are left out.
        return AdEventLogManager.partition(dao.getOldest(1_000)).first.map { it.payload }
    }
}

/** A load listener that keeps what it was told, in order. */
class RecordingLoadListener : DaroAdLoadListener<DaroAd<*>> {
    /**
     * A failure adds two entries, the legacy error and then the DaroError. A success adds its
     * DaroAdInfo.
     */
    val calls = mutableListOf<Any>()
    var ad: DaroAd<*>? = null

    override fun onAdLoadSuccess(ad: DaroAd<*>, adInfo: DaroAdInfo) {
        this.ad = ad
        calls += adInfo
    }

    /**
     * The deprecated overload is still overridden so that legacy reports are recorded too.
     */
    @Deprecated("legacy")
    override fun onAdLoadFail(err: DaroAdLoadError) {
        calls += err
    }

    override fun onAdLoadFail(error: DaroError) {
        calls += error
    }
}

/** An ad listener that keeps the events it got, by name. */
open class RecordingAdListener : DaroAdListener {
    val events = mutableListOf<String>()
    override fun onAdImpression(adInfo: DaroAdInfo) { events += "impression" }
    override fun onAdClicked(adInfo: DaroAdInfo) { events += "click" }
}
