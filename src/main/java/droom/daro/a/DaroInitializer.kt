package droom.daro.a

import android.content.Context
import androidx.startup.Initializer
import droom.daro.mediation.holder.NativeAdIdsHolder
import droom.daro.mediation.ui.NativeAdIds

/**
 * Runs through androidx.startup before Application.onCreate, so the holder is filled before app
 * code reads it.
 */
class DaroInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        setUpResources(context)
    }

    /**
     * No dependencies, so startup may run this in any order relative to other initializers.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

    // Hands the mediation resources to the shared holder at app startup.
    private fun setUpResources(context: Context) {
        NativeAdIdsHolder.nativeAdIds = NativeAdIds.instance
    }
}
