package droom.daro.a.util

import com.google.android.gms.ads.AdValue

/**
 * Forwards an AdMob paid event's revenue, currency and precision to a listener as plain values.
 */
object DaroPaidEventHandlerUtil {

    fun handlePaidEvent(adValue: AdValue, listener: (Int, String, Int) -> Unit) {
        // Revenue in millionths of the currency unit, so 1.25 reads as 1250000. The listener takes
        // the micro amount as Int, so the Long value is narrowed.
        listener(adValue.valueMicros.toInt(), adValue.currencyCode, adValue.precisionType)
    }
}
