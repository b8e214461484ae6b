/*
 * Switches to the main dispatcher, runs LoadAdOnce for the loader there, then resumes on the
 * caller's dispatcher once it finishes.
 */
package droom.daro.mediation.loading

import droom.daro.loader.DaroAdLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadAdOnMainThread(
    private val loader: DaroAdLoader<*, *, *>
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.Main) {
            LoadAdOnce(loader)()
        }
    }
}
