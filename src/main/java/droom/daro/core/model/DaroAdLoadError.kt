/*
 * Legacy failure data for the deprecated load callback, with negative sentinel codes UNSPECIFIED
 * (-1) and INIT_NOT_CALLED (-2).
 */
package droom.daro.core.model

@Deprecated("Use onAdLoadFail(DaroError)")
abstract class DaroAdLoadError {

    companion object {
        const val UNSPECIFIED = -1
        const val INIT_NOT_CALLED = -2
    }

    abstract val code: Int
    abstract val message: String
    abstract val networkName: String?
    abstract val latency: Int
    internal val adNetworkName get() = networkName
}
