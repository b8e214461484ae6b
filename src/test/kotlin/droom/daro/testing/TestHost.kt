package droom.daro.testing

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The host app's part in the tests: its manifest keys, its activity and its main thread. */
object TestHost {
    val application: Application get() = RuntimeEnvironment.getApplication()

    /** The app's `<meta-data>`: APP_KEY, APS_APP_ID (null: none) and DARO_BASE_URL. */
    fun setMetaData(baseUrl: String, appKey: String = "test-app-key", apsAppId: String? = "test-aps-app-id") {
        val info = shadowOf(application.packageManager).getInternalMutablePackageInfo(application.packageName)
        info.applicationInfo!!.metaData = Bundle().apply {
            putString("APP_KEY", appKey)
            apsAppId?.let { putString("APS_APP_ID", it) }
            putString("DARO_BASE_URL", baseUrl)
        }
    }

    /** Brings the app to the foreground with one started activity. */
    fun startActivity(): ActivityController<Activity> = Robolectric.buildActivity(Activity::class.java).setup()

    /** Runs the main thread's tasks until [done] or the timeout. */
    fun waitUntil(timeoutMs: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Runs the main thread's tasks for [ms] milliseconds. */
    fun idleFor(ms: Long) {
        val end = System.currentTimeMillis() + ms
        waitUntil(ms + 5_000) { System.currentTimeMillis() >= end }
    }
}
