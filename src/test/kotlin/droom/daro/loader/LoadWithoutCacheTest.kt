/*
 * Checks that when the init fetch fails, a later load reports INITIALIZATION_FAILED and does not
 * fetch again.
 */
package droom.daro.loader

import adserver.DaroAdServer
import droom.daro.core.adunit.DaroBannerAdUnit
import droom.daro.core.model.DaroError
import droom.daro.core.model.DaroErrorCode
import droom.daro.testing.RecordingLoadListener
import droom.daro.testing.TestHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoadWithoutCacheTest {
    private val server = DaroAdServer().apply {
        adUnits = mapOf("daro-banner" to "ca-app-pub-1/banner")
        failStatus = 404
        // A negative count makes the server fail every request with 404, so init finishes with no
        // ad units.
        failures = -1
    }.start()

    @After
    fun stopServer() = server.stop()

    @Test
    fun loadsFailWhenInitEndedWithoutAdUnits() {
        val activity = TestHost.initSdk(server)
        val listener = RecordingLoadListener()
        DaroDefaultAdLoader(activity, DaroBannerAdUnit("daro-banner")).apply { setListener(listener) }.load()
        TestHost.waitUntil { listener.calls.size == 2 }
        // The second call is the new-style error, after the deprecated one.
        assertEquals(DaroErrorCode.INITIALIZATION_FAILED, (listener.calls[1] as DaroError).errorCodeName)
        // Only init's fetch happened; the failed load did not retry it.
        assertEquals(1, server.fetches.size)
    }
}
