/*
 * Describes a loaded ad's source network and latency; EMPTY is a single shared placeholder
 * instance.
 */
package droom.daro.core.model

import droom.daro.mediation.model.EmptyAdInfo

abstract class DaroAdInfo {

    companion object {
        @JvmField
        val EMPTY: DaroAdInfo = EmptyAdInfo()
    }

    abstract val networkName: String
    abstract val latency: Int

    internal val adNetworkName get() = networkName
}
