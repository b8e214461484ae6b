/*
 * Converts an AdMob load failure into a DaroAdLoadError, taking the network name from the loaded
 * adapter's response info when there is one.
 */
package droom.daro.a.mapper

import com.google.android.gms.ads.LoadAdError

import droom.daro.core.model.DaroAdLoadError

fun LoadAdError.toDaroLoadError(): DaroAdLoadError = object : DaroAdLoadError() {
    override val code: Int = this@toDaroLoadError.code
    override val message: String = this@toDaroLoadError.message
    override val networkName: String? = this@toDaroLoadError.responseInfo?.loadedAdapterResponseInfo?.adSourceName
    // Latency is 0 when there is no response or adapter info, and the Long milliseconds are
    // narrowed to Int.
    override val latency: Int =
        (this@toDaroLoadError.responseInfo?.loadedAdapterResponseInfo?.latencyMillis ?: 0).toInt()
}
