package droom.daro.mediation.model

import droom.daro.core.model.DaroAdLoadError
import droom.daro.core.model.DaroError
import droom.daro.core.model.DaroErrorCode
import droom.daro.mediation.init2.AdInitializer

/**
 * A legacy load error that carries its DaroError, which the loader hands on unchanged.
 */
@Suppress("DEPRECATION")
class DaroAdLoadErrorWithError(
    override val code: Int,
    val errorMessage: String,
    override val networkName: String? = null,
    override val latency: Int = 0,
    val daroError: DaroError,
) : DaroAdLoadError() {
    /**
     * The message comes only from errorMessage, whatever the base class would give.
     */
    override val message: String get() = errorMessage
}

/**
 * The numeric code is taken from the enum itself, so the two can never disagree.
 */
fun DaroError.Companion.createError(
    code: DaroErrorCode,
    message: String,
    networkName: String? = null,
    latency: Int = 0,
): DaroError = DaroError(code.code, code, message, networkName, latency)

/**
 * Hands the app the paid value less the fee share that the server gave at init.
 */
class PaidEventListenerWithFee(
    private val listener: (adValue: Int, currencyCode: String, precisionType: Int) -> Unit,
) : (Int, String, Int) -> Unit {
    override fun invoke(adValue: Int, currencyCode: String, precisionType: Int) {
        // With a fee rate of 0.3, a value of 1000 reaches the app as 700; toInt drops any
        // fraction.
        listener((adValue * (1 - AdInitializer.feeRate)).toInt(), currencyCode, precisionType)
    }
}
