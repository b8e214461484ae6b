/*
 * Outcome of fetch: success by default, otherwise false with the failed response's text.
 */
package droom.daro.mediation.init2

data class FetchResult(
    val apiSuccess: Boolean = true,
    val errorMessage: String? = null
)
