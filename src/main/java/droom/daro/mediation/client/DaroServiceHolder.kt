/*
 * Holds one shared DaroService. initialize must run before getService, which otherwise throws
 * IllegalStateException; a later initialize replaces the stored service.
 */
package droom.daro.mediation.client

import droom.daro.core.data.network.DaroService

internal object DaroServiceHolder {

    private var service: DaroService? = null

    fun initialize(service: DaroService) {
        this.service = service
    }

    fun getService(): DaroService {
        return service ?: throw IllegalStateException("DaroNetworkClient is not initialized")
    }
}
