/*
 * Runs a full successful init against the local server and checks what it leaves behind: the fetch
 * request, the cached ad units, the fee rate in memory and in preferences, the unit rows in the
 * database, the network ids and the user id. It also checks that the two init events are stored
 * locally and that a second init makes no new fetch.
 */
package droom.daro.a

import adserver.DaroAdServer
import com.google.android.gms.ads.MobileAds
import com.amazon.device.ads.AdRegistration
import droom.daro.SDKConfig
import droom.daro.ad.adapter.DaroSdk
import droom.daro.core.data.database.AdEventLogDatabase
import droom.daro.core.data.database.AdUnitInfoDatabase
import droom.daro.mediation.eventlog.AdEventLogManager
import droom.daro.mediation.init.DaroCoreSdk
import droom.daro.mediation.init2.AdInitializer
import droom.daro.mediation.preferences.FeeRatePreferences
import droom.daro.testing.TestHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DaroInitTest {
    /**
     * Two units and a 0.3 fee rate give the values the assertions below look for.
     */
    private val server = DaroAdServer().apply {
        adUnits = mapOf("daro-banner" to "ca-app-pub-1/banner", "daro-native" to "ca-app-pub-1/native")
        feeRate = 0.3f
    }.start()

    @After
    fun stopServer() = server.stop()

    @Test
    fun initFetchesUnitsInitializesNetworksAndLogsTheStart() {
        TestHost.setMetaData(server.baseUrl)
        TestHost.startActivity()

        Daro.init(TestHost.application, SDKConfig(isDebugMode = true, userId = "user-7"))
        // Waits for AdMob as well, since AdMob's initialization is checked after the other
        // networks' state.
        TestHost.waitUntil { DaroCoreSdk.initDone.value && MobileAds.getInitializationStatus() != null }

        // single() also checks that exactly one fetch was made.
        val fetch = server.fetches.single()
        assertEquals("test-app-key", fetch.appKey)
        assertEquals(Daro.SDK_VERSION, fetch.sdkVersion)
        assertEquals("android", fetch.query["os"])
        assertEquals("ca-app-pub-1/banner", AdInitializer.getAdUnit("daro-banner")!!.mediationAdUnitId)
        assertTrue(AdInitializer.cacheReady)
        // The fee rate is held in memory and persisted in preferences.
        assertEquals(0.3f, AdInitializer.feeRate)
        assertEquals(0.3f, FeeRatePreferences(TestHost.application).feeRate)
        assertEquals(
            setOf("daro-banner", "daro-native"),
            AdUnitInfoDatabase.getInstance(TestHost.application).adUnitInfoEntityDao().getAll().map { it.daroAdUnitId }.toSet()
        )
        // every network ran, then AdMob
        assertEquals("test-aps-app-id", AdRegistration.appId)
        // The Amazon app id comes from the meta-data that setMetaData writes by default.
        assertEquals("test-app-key", DaroSdk.appKey)
        assertEquals("user-7", (DaroCoreSdk.daroAdapter as DaroAdapterImpl).getUserId(TestHost.application))

        // the two init events are stored until a batch is full
        TestHost.waitUntil { AdEventLogDatabase.getInstance(TestHost.application).adEventLogDao().getCount() == 2 }
        // getOldest(20) reads up to 20 stored rows. The test takes the first part of the partition
        // to be client log events and casts each payload to that type.
        val stored = AdEventLogDatabase.getInstance(TestHost.application).adEventLogDao().getOldest(20)
        val names = AdEventLogManager.partition(stored).first.map { (it.payload as droom.daro.core.data.network.model.EventPayloadDto.ClientLogEvent).clientEventName }
        assertEquals(setOf("client_sdk_init_start", "client_sdk_init_succeeded"), names.toSet())

        // a second init is ignored
        Daro.init(TestHost.application, SDKConfig())
        // One fetch after the second init shows that the second call was ignored.
        TestHost.idleFor(300)
        assertEquals(1, server.fetches.size)
        assertNotNull(MobileAds.getInitializationStatus())
    }
}
