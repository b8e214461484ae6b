/*
 * Adapts Google's OnPaidEventListener to a plain lambda. It passes the value in micros narrowed to
 * Int, the currency code and the precision type.
 */
package droom.daro.mediation.rewarded

import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener

internal class PaidEventListener(private val listener: (micros: Int, currency: String, precision: Int) -> Unit) : OnPaidEventListener {
    override fun onPaidEvent(adValue: AdValue) {
        listener(adValue.valueMicros.toInt(), adValue.currencyCode, adValue.precisionType)
    }
}
