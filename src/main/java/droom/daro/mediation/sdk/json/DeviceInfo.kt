/*
 * Reads two device facts from a Context: the secure Android ID, with a missing value turned into
 * an empty string, and the country of the first configured locale.
 */
package droom.daro.mediation.sdk.json

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

internal object DeviceInfo {
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    fun getCountry(context: Context): String = context.resources.configuration.locales[0].country
}
