package droom.daro.a.mapper

import com.google.android.gms.ads.ResponseInfo

import droom.daro.core.model.DaroAdInfo

/**
 * Reads through loadedAdapterResponseInfo; with no loaded adapter the name is empty and latency 0.
 */
fun ResponseInfo.toDaroAdInfo(): DaroAdInfo = object : DaroAdInfo {
    override val networkName: String = this@toDaroAdInfo.loadedAdapterResponseInfo?.adSourceName ?: ""
    override val latency: Int = (this@toDaroAdInfo.loadedAdapterResponseInfo?.latencyMillis ?: 0).toInt()
}
