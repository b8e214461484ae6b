/*
 * Checks that Daro.init called with no activity in the foreground does not fetch ad units until an
 * activity starts. After that the fetched units become available and AdMob initializes even though
 * no Amazon app id is configured.
 */
package droom.daro.a

import adserver.DaroAdServer
import com.amazon.device.ads.AdRegistration
import com.google.android.gms.ads.MobileAds
import droom.daro.SDKConfig
import droom.daro.ad.adapter.DaroSdk
import droom.daro.mediation.init.DaroCoreSdk
import droom.daro.mediation.init2.AdInitializer
import droom.daro.testing.TestHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DaroInitBackgroundTest {
    private val server = DaroAdServer().apply { adUnits = mapOf("daro-banner" to "ca-app-pub-1/banner") }.start()

    @After
    fun stopServer() = server.stop()

    @Test
    fun initWaitsForTheForegroundAndStartsAdMobWhenAmazonIsNotConfigured() {
        // Leaves the Amazon app id out of the test meta-data.
        TestHost.setMetaData(server.baseUrl, apsAppId = null)

        Daro.init(TestHost.application, SDKConfig())
        // After 300 ms with no activity, zero fetches and an unfinished init show that init is
        // waiting.
        TestHost.idleFor(300)
        assertEquals(0, server.fetches.size)
        assertFalse(DaroCoreSdk.initDone.value)

        TestHost.startActivity()
        TestHost.waitUntil { DaroCoreSdk.initDone.value && DaroSdk.appKey != null }
        assertNotNull(AdInitializer.getAdUnit("daro-banner"))
        // Amazon was skipped; AdMob starts all the same
        TestHost.waitUntil { MobileAds.getInitializationStatus() != null }
        // Amazon was never registered, so its app id stays null.
        assertNull(AdRegistration.appId)
    }
}
