/*
 * Starts the ad server with five unit mappings and points the SDK at it through metadata. It then
 * boots ExampleActivity and waits for init to finish, then waits for the app-open ad to be
 * dismissed. After that it clicks every view on the screen and waits until at least one event
 * batch reaches the server. The server is stopped in `finally`, whether the run passed or threw.
 */
package droom.daro.example

import adserver.DaroAdServer
import android.view.ViewGroup
import com.google.android.gms.ads.nativead.NativeAdView
import droom.daro.mediation.init.DaroCoreSdk
import droom.daro.mediation.init2.AdInitializer
import droom.daro.testing.TestHost
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Boots ExampleActivity on Robolectric as Android would (the test application creates the
 * manifest's providers) against the ad-server stand-in, and prints what happened.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleRunner {
    @Test
    fun runExample() {
        val units = listOf("banner", "native", "interstitial", "rewarded", "app-open")
        val server = DaroAdServer().apply {
            // Each key matches one the activity loads. For example, "daro-banner" maps to a
            // mediation id ending in "/banner".
            adUnits = units.associate { "daro-$it" to "ca-app-pub-0000/$it" }
            feeRate = 0.25f
        }.start()
        try {
            // Set before the activity is built, since its onCreate starts Daro.
            TestHost.setMetaData(server.baseUrl, appKey = "example-app-key", apsAppId = "example-aps-app-id")
            val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
            TestHost.waitUntil { DaroCoreSdk.initDone.value }
            println("[runner] init done: units ${if (AdInitializer.cacheReady) "ready" else "missing"}, fee rate ${AdInitializer.feeRate}")
            println("[runner] units fetched: " + units.joinToString { "daro-$it -> ${AdInitializer.getAdUnit("daro-$it")?.mediationAdUnitId}" })
            // Waits, with a 30_000 limit, for the dismissal line that Events("app open") writes
            // into the activity's log.
            TestHost.waitUntil(30_000) { activity.log.any { it.startsWith("app open: dismissed") } }
            println("[runner] the user taps the banner and the native ad")
            // The LinearLayout the activity set as content; its children are the banner and native
            // views in load order.
            val screen = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
            // A native ad view is clicked through its call-to-action view. Any other view, or a
            // native view without one, is clicked directly.
            for (i in 0 until screen.childCount) {
                val view = screen.getChildAt(i)
                ((view as? NativeAdView)?.callToActionView ?: view).performClick()
            }
            TestHost.waitUntil { server.eventBatches.isNotEmpty() }
            println("[runner] events that reached the server: ${server.eventNames}")
        } finally {
            server.stop()
        }
    }
}
