// Stand-in for Google Play services' advertising id: it reports "not available", as a device
// without Play services does.
package com.google.android.gms.ads.identifier

import android.content.Context
import java.io.IOException

object AdvertisingIdClient {
    class Info(val id: String?, val isLimitAdTrackingEnabled: Boolean)

    /**
     * This always throws here. The real client returns the id where Play services is present.
     */
    @JvmStatic
    fun getAdvertisingIdInfo(context: Context): Info =
        throw IOException("Google Play services is not available on this device")
}
