/*
 * Defines the per-network contract: an init step plus grant and reject hooks for GDPR, CCPA and
 * COPPA. Each has a default, so a network overrides only what it uses.
 */
package droom.daro.a.network

import android.content.Context
import droom.daro.Daro

interface SdkManager {
    /**
     * By default init returns true at once, with no setup.
     */
    suspend fun init(context: Context, sdkConfig: Daro.SDKConfig): Boolean {
        return true
    }

    fun grantGdpr(context: Context, consentString: String) = Unit
    fun rejectGdpr(context: Context, consentString: String) = Unit
    fun grantCcpa(context: Context, consentString: String) = Unit
    fun rejectCcpa(context: Context, consentString: String) = Unit
    fun grantCoppa(context: Context) = Unit
    fun rejectCoppa(context: Context) = Unit
}
