/*
 * Stores the fee rate in a private preferences file. From API 24 on, the file is moved into
 * device-protected storage and read there.
 */
package droom.daro.mediation.preferences

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import android.os.Build
import androidx.core.content.edit

internal class FeeRatePreferences(context: Context) {

    private val preferences: SharedPreferences

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val deviceContext = context.applicationContext
                .createDeviceProtectedStorageContext()
            // Runs on every construction; this copies an existing credential-protected file into
            // device-protected storage.
            deviceContext.moveSharedPreferencesFrom(context, PREF_NAME)
            preferences = deviceContext.getSharedPreferences(PREF_NAME, MODE_PRIVATE)
        } else {
            preferences = context.getSharedPreferences(PREF_NAME, MODE_PRIVATE)
        }
    }

    var feeRate: Float
        get() = preferences.getFloat("fee_rate", 0.2f)
        set(value) {
            preferences.edit { putFloat("fee_rate", value) }
        }

    companion object {
        private const val PREF_NAME = "DARO_SDK_PREF"
    }
}
