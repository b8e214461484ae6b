/*
 * Reads the ad source name and latency of the adapter that loaded the ad. Without a loaded
 * adapter, the name is "" and the latency is 0.
 */
package droom.daro.mediation.error

import com.google.android.gms.ads.ResponseInfo
import droom.daro.core.model.DaroAdInfo

class ResponseInfoWrapper(responseInfo: ResponseInfo) : DaroAdInfo() {
    override val networkName: String = responseInfo.loadedAdapterResponseInfo?.adSourceName ?: ""
    override val latency: Int = (responseInfo.loadedAdapterResponseInfo?.latencyMillis ?: 0).toInt()
}
