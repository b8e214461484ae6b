/*
 * Runs initWithRetry on the stored source and backoff strategy, from attempt 1.
 */
package droom.daro.mediation.init2

internal class ApplyConfigLambda(
    private val source: FetchParams,
    private val config: BackoffStrategy,
) {
    suspend operator fun invoke() {
        initWithRetry(source, config, attempt = 1)
    }
}
