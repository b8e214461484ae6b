/*
 * Wraps loader.performLoad as a no-argument function, calling it on each invoke.
 */
package droom.daro.mediation.loading

import droom.daro.loader.DaroAdLoader

class AdLoaderTask(
    private val loader: DaroAdLoader<*, *, *>,
) : () -> Unit by(loader::performLoad)
