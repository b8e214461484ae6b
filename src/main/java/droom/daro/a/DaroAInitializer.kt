/*
 * Provider hook that, when initialized, publishes the native ad ID set to NativeAdIdsHolder, as
 * Daro's init paths also do.
 */
package droom.daro.a

import androidx.annotation.Keep
import droom.daro.mediation.holder.NativeAdIdsHolder
import droom.daro.mediation.provider.MediationProvider
import droom.daro.mediation.ui.NativeAdIds

@Keep
internal class DaroAInitializer : MediationProvider() {

    override fun initialize() {
        NativeAdIdsHolder.nativeAdIds = NativeAdIds.instance
    }
}
