/*
 * Hands a SingleLoaderSetup for the loader to DaroCoreSdk.whenInitialized, so setup runs through
 * that callback.
 */
package droom.daro.mediation.loading

import droom.daro.loader.DaroDefaultAdLoader
import droom.daro.mediation.init.DaroCoreSdk

class LoadWithInitializer(private val loader: DaroDefaultAdLoader) {
    suspend operator fun invoke() {
        DaroCoreSdk.whenInitialized(
            SingleLoaderSetup(loader)
        )
    }
}
