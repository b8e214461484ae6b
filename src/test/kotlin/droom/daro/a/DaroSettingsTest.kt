/*
 * Checks that the mute, user-id and ad-inspector settings made through Daro reach AdMob. Muting is
 * checked both through the setter and through SDKConfig, and in the second case a loaded native
 * ad's video options start muted. The inspector request made from a worker thread runs later on
 * the main looper.
 */
package droom.daro.a

import adserver.DaroAdServer
import android.os.Looper
import com.google.android.gms.ads.MobileAds
import droom.daro.SDKConfig
import droom.daro.core.adunit.DaroNativeAdUnit
import droom.daro.core.model.DaroNativeAdBinder
import droom.daro.loader.DaroDefaultAdLoader
import droom.daro.mediation.adapter.AdmobManager
import droom.daro.mediation.init.DaroCoreSdk
import droom.daro.mediation.nativead.NativeAdWrapper
import droom.daro.mediation.ui.NativeAdIds
import droom.daro.testing.RecordingLoadListener
import droom.daro.testing.TestHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DaroSettingsTest {
    private val server = DaroAdServer().apply { adUnits = mapOf("daro-native" to "ca-app-pub-1/native") }.start()

    @After
    fun stopServer() = server.stop()

    @Test
    fun muteUserIdAndInspectorGoThroughDaro() {
        val context = TestHost.application
        // Before init, muting already reaches both MobileAds and the AdmobManager flag.
        Daro.setAppMuted(true)
        assertTrue(MobileAds.isAppMuted() && AdmobManager.appMuted)
        Daro.setAppMuted(false)
        assertFalse(MobileAds.isAppMuted() || AdmobManager.appMuted)

        Daro.setUserId(context, "user-42")
        assertEquals("user-42", (DaroCoreSdk.daroAdapter as DaroAdapterImpl).getUserId(context))

        // SDKConfig.setAppMuted is applied once AdMob initialized, and native videos then start muted
        val activity = TestHost.initSdk(server, SDKConfig(setAppMuted = true))
        // The config's mute is applied only once AdMob has initialized, so the test waits for the
        // flag.
        TestHost.waitUntil { AdmobManager.appMuted }
        assertTrue(MobileAds.isAppMuted())
        val loader = DaroDefaultAdLoader(activity, DaroNativeAdUnit("daro-native"))
        loader.setAdBinder(DaroNativeAdBinder.Builder(activity, NativeAdIds.layoutNativeLineAd).build())
        val listener = RecordingLoadListener().also { loader.setListener(it) }
        loader.load()
        TestHost.waitUntil { listener.ad != null }
        assertTrue((listener.ad as NativeAdWrapper).ad.options!!.videoOptions!!.startMuted)

        // the ad inspector opens on the main thread
        Thread { Daro.openDebugger(context) }.apply { start(); join() }
        // Still 0 right after the worker thread joins, so the open was posted. The 50 ms idle runs
        // it on the main thread.
        assertEquals(0, MobileAds.adInspectorOpenCount)
        TestHost.idleFor(50)
        assertEquals(1, MobileAds.adInspectorOpenCount)
        assertSame(Looper.getMainLooper().thread, MobileAds.adInspectorThread)
    }
}
