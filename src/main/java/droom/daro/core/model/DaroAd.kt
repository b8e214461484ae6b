/*
 * Base type for a loaded ad, generic over its listener type. Subclasses supply destroy, listener
 * setup and the raw paid-event hook. setPaidEventListener wraps the caller's revenue callback via
 * buildPaidEventListenerWithFee, then passes the wrapper to that hook.
 */
package droom.daro.core.model

import androidx.annotation.Keep
import droom.daro.core.listener.DaroAdListener
import droom.daro.mediation.model.PaidEventListenerWithFee

abstract class DaroAd<LISTENER : DaroAdListener> {

    abstract fun destroy()

    /**
     * Sets listener for this AD.
     */
    abstract fun setListener(listener: LISTENER)

    /**
     * Set PaidEventListener to get impression level AD revenue info.
     */
    @Keep
    internal open fun setPaidEventListener(listener: (adValue: Int, currencyCode: String, precisionType: Int)->Unit) {
        // Subclasses can override the builder to change which wrapper is passed on here.
        setPaidEventListenerInternal(buildPaidEventListenerWithFee(listener))
    }

    internal open fun buildPaidEventListenerWithFee(listener: (adValue: Int, currencyCode: String, precisionType: Int)->Unit):(adValue: Int, currencyCode: String, precisionType: Int)->Unit{
        return PaidEventListenerWithFee(listener)
    }

    abstract fun setPaidEventListenerInternal(listener: (adValue: Int, currencyCode: String, precisionType: Int)->Unit)
}
