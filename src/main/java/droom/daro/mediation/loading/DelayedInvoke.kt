/*
 * Suspends for delayMillis, then runs the given AdLoaderTask on the caller's context.
 */
package droom.daro.mediation.loading

import kotlinx.coroutines.delay

class DelayedInvoke(
    private val delayMillis: Long,
    private val action: AdLoaderTask
) {
    suspend operator fun invoke() {
        delay(delayMillis)
        action()
    }
}
