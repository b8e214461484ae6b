/*
 * Suspends until the loader's loadAdOnceInternal returns, adding no behaviour of its own.
 */
package droom.daro.mediation.loading

import droom.daro.loader.DaroAdLoader

class LoadAdOnce(
    private val loader: DaroAdLoader<*, *, *>
) {
    suspend operator fun invoke() {
        loader.loadAdOnceInternal()
    }
}
