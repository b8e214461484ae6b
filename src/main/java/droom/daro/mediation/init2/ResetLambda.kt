/*
 * Reloads cached init state by calling loadFromCache when invoked.
 */
package droom.daro.mediation.init2

internal class ResetLambda() {
    suspend operator fun invoke() {
        loadFromCache()
    }
}
