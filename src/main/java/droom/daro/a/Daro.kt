/*
 * Public entry point that creates one adapter, registers it with DaroCoreSdk and forwards
 * app-level calls to it. Touching the object registers the adapter, so the core already holds it
 * before init or initAsync runs. Both init paths first publish the native ad ID set to
 * NativeAdIdsHolder, then pass the adapter, application, SDK version and config to the core. The
 * consent setters go straight to the adapter, which sends them on to every network. The deprecated
 * grant and reject helpers only map to a fixed status.
 */
package droom.daro.a

import android.app.Application
import android.content.Context
import droom.daro.SDKConfig
import droom.daro.a.consent.CcpaStatus
import droom.daro.a.consent.CoppaStatus
import droom.daro.a.consent.GdprStatus
import droom.daro.mediation.holder.NativeAdIdsHolder
import droom.daro.mediation.init.DaroCoreSdk
import droom.daro.mediation.ui.NativeAdIds

object Daro {

    @JvmField
    val SDK_VERSION = "1.6.0"

    /**
     * Reading value inside apply forces the lazy while the object initializes, so the adapter is
     * created and registered with DaroCoreSdk at once; every later adapterLazy.value returns that
     * same instance.
     */
    private val adapterLazy = lazy { DaroAdapterImpl() }.apply {
        value.also { DaroCoreSdk.setDaroAdapter(it) }
    }

    fun init(application: Application, sdkConfig: SDKConfig) {
        // Same assignment as in initAsync, so either entry point fills the holder before the core
        // receives the adapter.
        NativeAdIdsHolder.nativeAdIds = NativeAdIds.instance
        DaroCoreSdk.init(adapterLazy.value, application, SDK_VERSION, sdkConfig)
    }

    suspend fun initAsync(application: Application, sdkConfig: SDKConfig): Boolean {
        NativeAdIdsHolder.nativeAdIds = NativeAdIds.instance
        return DaroCoreSdk.initialize(adapterLazy.value, application, SDK_VERSION, sdkConfig)
    }

    fun setAppMuted(isMute: Boolean) {
        // Goes through the adapter that DaroCoreSdk holds, which this object's initializer
        // registered, rather than through adapterLazy directly.
        DaroCoreSdk.daroAdapter.setAppMuted(isMute)
    }

    /**
     * Java callers also get a two-argument overload, which passes an empty consent string.
     */
    @JvmOverloads
    fun setGdpr(context: Context, status: GdprStatus, consentString: String = "") {
        adapterLazy.value.setGdpr(context, status, consentString)
    }

    @JvmOverloads
    fun setCcpa(context: Context, status: CcpaStatus, consentString: String = "") {
        adapterLazy.value.setCcpa(context, status, consentString)
    }

    fun setCoppa(context: Context, status: CoppaStatus) {
        adapterLazy.value.setCoppa(context, status)
    }


    @Deprecated(
        message = "Use setGdpr(context, GdprStatus.OPT_IN, consentString) instead.",
        replaceWith = ReplaceWith(
            "setGdpr(context, GdprStatus.OPT_IN, consentString)",
            "droom.daro.a.consent.GdprStatus"
        )
    )
    /**
     * Same effect as setGdpr with OPT_IN; the five deprecated helpers below map to their own
     * status values in the same way.
     */
    fun grantGdpr(context: Context, consentString: String) {
        setGdpr(context, GdprStatus.OPT_IN, consentString)
    }

    @Deprecated(
        message = "Use setGdpr(context, GdprStatus.OPT_OUT, consentString) instead.",
        replaceWith = ReplaceWith(
            "setGdpr(context, GdprStatus.OPT_OUT, consentString)",
            "droom.daro.a.consent.GdprStatus"
        )
    )
    fun rejectGdpr(context: Context, consentString: String) {
        setGdpr(context, GdprStatus.OPT_OUT, consentString)
    }

    @Deprecated(
        message = "Use setCcpa(context, CcpaStatus.OPT_IN, consentString) instead.",
        replaceWith = ReplaceWith(
            "setCcpa(context, CcpaStatus.OPT_IN, consentString)",
            "droom.daro.a.consent.CcpaStatus"
        )
    )
    fun grantCCPA(context: Context, consentString: String) {
        setCcpa(context, CcpaStatus.OPT_IN, consentString)
    }

    @Deprecated(
        message = "Use setCcpa(context, CcpaStatus.OPT_OUT, consentString) instead.",
        replaceWith = ReplaceWith(
            "setCcpa(context, CcpaStatus.OPT_OUT, consentString)",
            "droom.daro.a.consent.CcpaStatus"
        )
    )
    fun rejectCCPA(context: Context, consentString: String) {
        setCcpa(context, CcpaStatus.OPT_OUT, consentString)
    }

    @Deprecated(
        message = "Use setCoppa(context, CoppaStatus.CHILD) instead.",
        replaceWith = ReplaceWith(
            "setCoppa(context, CoppaStatus.CHILD)",
            "droom.daro.a.consent.CoppaStatus"
        )
    )
    fun grantCOPPA(context: Context) {
        setCoppa(context, CoppaStatus.CHILD)
    }

    @Deprecated(
        message = "Use setCoppa(context, CoppaStatus.NOT_CHILD) instead.",
        replaceWith = ReplaceWith(
            "setCoppa(context, CoppaStatus.NOT_CHILD)",
            "droom.daro.a.consent.CoppaStatus"
        )
    )
    fun rejectCOPPA(context: Context) {
        setCoppa(context, CoppaStatus.NOT_CHILD)
    }

    fun setUserId(context: Context, userId: String) {
        DaroCoreSdk.setUserId(context, userId)
    }

    fun openDebugger(context: Context) {
        DaroCoreSdk.openDebugger(context)
    }
}
