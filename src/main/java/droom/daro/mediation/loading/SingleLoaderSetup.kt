/*
 * Builds the loader's internal single-ad loader from its context and ad unit info, then sets
 * canLoadAdState to true.
 */
package droom.daro.mediation.loading

import droom.daro.loader.DaroDefaultAdLoader

class SingleLoaderSetup(
    private val loader: DaroDefaultAdLoader
) : suspend () -> Unit by ({
    loader.internalSingleAdLoader = loader.buildInternalSingleLoader(
        loader.context,
        loader.adUnitInfo
    )
    loader.canLoadAdState.value = true
})
