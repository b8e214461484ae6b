/*
 * Checks that LoadErrorMapper keeps AdMob's code and message. It also checks that each code maps
 * to a Daro error code, with unknown codes going to UNSPECIFIED, and that network name and latency
 * come from the response info when there is one.
 */
package droom.daro.mediation.error

import com.google.android.gms.ads.AdapterResponseInfo
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.ResponseInfo
import droom.daro.core.model.DaroErrorCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class LoadErrorMapperTest {
    @Test
    fun adMobCodesMapToDaroErrorCodes() {
        // Both 3 and 9 map to NO_FILL. 11 and the made-up 42 both fall through to UNSPECIFIED.
        val expected = mapOf(
            0 to DaroErrorCode.UNSPECIFIED,
            1 to DaroErrorCode.INVALID_AD_UNIT_IDENTIFIER,
            2 to DaroErrorCode.NETWORK_ERROR,
            3 to DaroErrorCode.NO_FILL,
            8 to DaroErrorCode.INITIALIZATION_FAILED,
            9 to DaroErrorCode.NO_FILL,
            11 to DaroErrorCode.UNSPECIFIED,
            42 to DaroErrorCode.UNSPECIFIED,
        )
        for ((code, daroCode) in expected) {
            val error = LoadErrorMapper.toAdError(LoadAdError(code, "message $code", "domain", null))
            assertEquals(code, error.code)
            assertEquals("message $code", error.message)
            assertEquals(daroCode, error.daroError.errorCodeName)
            // The numeric code must match the enum's own code value.
            assertEquals(daroCode.code, error.daroError.errorCode)
            // With a null ResponseInfo there is no source network, so the name is null and the
            // latency is 0.
            assertNull(error.networkName)
            assertEquals(0, error.latency)
        }
        // Here the adapter response names a network and a latency of 120 ms, and both must be
        // copied into the Daro error.
        val withSource = LoadErrorMapper.toAdError(
            LoadAdError(3, "no fill", "domain", ResponseInfo("r", AdapterResponseInfo("Moloco", 120L)))
        )
        assertEquals("Moloco", withSource.daroError.networkName)
        assertEquals(120, withSource.daroError.latency)
    }
}
