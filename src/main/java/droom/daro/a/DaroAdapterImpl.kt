/*
 * Implements the core adapter. It starts every ad network SDK at the same time in the background,
 * then starts the AdMob mediation SDK once all of them have finished, so a failed or skipped
 * network does not block the rest. Consent changes go out synchronously, through sdkManagers, to
 * the networks and to AdMob alike. Each loader factory builds a fresh loader per request, and the
 * user ID is kept in a private preferences file so the rewarded loader can read it when it is
 * created.
 */
package droom.daro.a

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.Keep
import androidx.core.content.edit
import com.google.android.gms.ads.MobileAds
import droom.daro.SDKConfig
import droom.daro.a.consent.CcpaStatus
import droom.daro.a.consent.CoppaStatus
import droom.daro.a.consent.GdprStatus
import droom.daro.core.adunit.DaroAppOpenAdUnit
import droom.daro.core.adunit.DaroBannerAdUnit
import droom.daro.core.adunit.DaroInterstitialAdUnit
import droom.daro.core.adunit.DaroNativeAdUnit
import droom.daro.core.adunit.DaroRewardedAdUnit
import droom.daro.core.model.DaroNativeAdChoicePlacement
import droom.daro.mediation.adapter.AdapterMarker
import droom.daro.mediation.adapter.AdapterMarkerImpl
import droom.daro.mediation.adapter.AdmobManager
import droom.daro.mediation.adapter.AmazonManager
import droom.daro.mediation.adapter.ApplovinNetwork
import droom.daro.mediation.adapter.DaroBidNetwork
import droom.daro.mediation.adapter.DtExchangeNetwork
import droom.daro.mediation.adapter.FailedResult
import droom.daro.mediation.adapter.InmobiNetwork
import droom.daro.mediation.adapter.IronSourceNetwork
import droom.daro.mediation.adapter.LiftOffNetwork
import droom.daro.mediation.adapter.LineNetwork
import droom.daro.mediation.adapter.MediationAdapter
import droom.daro.mediation.adapter.MetaNetwork
import droom.daro.mediation.adapter.MintegralNetwork
import droom.daro.mediation.adapter.MolocoNetwork
import droom.daro.mediation.adapter.PangleManager
import droom.daro.mediation.adapter.PubmaticManager
import droom.daro.mediation.adapter.SkippedResult
import droom.daro.mediation.adapter.UnityAdsManager
import droom.daro.mediation.core.api.AdRequestState
import droom.daro.mediation.core.api.DaroAdapter
import droom.daro.a.appopen.DaroAAppOpenAdLoader
import droom.daro.mediation.banner.BannerAdLoader
import droom.daro.mediation.interstitial.InterstitialLoader
import droom.daro.mediation.nativead.NativeAdLoader
import droom.daro.mediation.rewarded.MediationRewardedAdUnit
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

@Keep
internal class DaroAdapterImpl : DaroAdapter() {

    /**
     * Only these networks are initialized in parallel; AdmobManager is kept out of this list so
     * that it starts after all of them.
     */
    @JvmField
    val adNetworksSdk: List<MediationAdapter> = listOf(
            AmazonManager, // Amazon
            ApplovinNetwork, // Applovin
            DaroBidNetwork,
            DtExchangeNetwork,
            InmobiNetwork, // Inmobi
            IronSourceNetwork,// Iron Source
            LiftOffNetwork, // LiftOff
            LineNetwork,//Line
            MetaNetwork, // Meta
            MintegralNetwork, // Mintegral
            MolocoNetwork, // Moloco
            PangleManager, // Pangle
            PubmaticManager,//Pubmatic
            UnityAdsManager
    )

    private val mediationSdk: AdmobManager = AdmobManager

    /**
     * Networks come first and AdMob last, so every consent update reaches AdMob after all the
     * networks.
     */
    private val sdkManagers: List<MediationAdapter> = adNetworksSdk + mediationSdk

    /**
     * SupervisorJob keeps one failed child from cancelling its siblings, and Dispatchers.IO keeps
     * initialization off the caller's thread.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Returns without waiting for any SDK to start. A non-blank user ID in the config is stored
     * first; a null or blank one leaves any previously stored ID in place.
     */
    override fun initializeSdk(application: Application, sdkConfig: SDKConfig) {
        sdkConfig.userId?.takeIf { it.isNotBlank() }?.let {
            setUserId(application, it)
        }
        initializeInternal(application, sdkConfig)
    }

    private fun initializeInternal(application: Application, sdkConfig: SDKConfig) {
        coroutineScope.launch {
            // Each async starts directly on coroutineScope, so the network inits run at the same
            // time as siblings. awaitAll still suspends until each one has produced its
            // AdapterMarker. Because initSafely turns ordinary exceptions into FailedResult, one
            // failure does not make awaitAll throw. The returned markers are discarded.
            adNetworksSdk.map { adapter ->
                coroutineScope.async {
                    adapter.initSafely(application, sdkConfig)
                }
            }.awaitAll()

            // Runs last, once every network adapter has reported; a failed or skipped network
            // stays isolated and does not keep the mediation SDK from starting.
            mediationSdk.initSafely(application, sdkConfig)
        }
    }

    /**
     * Initializes a single adapter.
     *
     * - [CancellationException]: re-thrown
     * - All other exceptions: wrapped in [FailedResult], so other adapters
     *   can continue initializing.
     */
    suspend fun MediationAdapter.initSafely(
            application: Application,
            sdkConfig: SDKConfig
    ): AdapterMarker = try {
        // Results are relabelled with the adapter's name: a network named N that skips with reason
        // R yields SkippedResult("N: R"), and one that fails with message M yields
        // FailedResult("N: init failed - M").
        when (val result = initialize(application = application, sdkConfig = sdkConfig)) {
            AdapterMarkerImpl -> AdapterMarkerImpl
            is SkippedResult -> SkippedResult("$name: ${result.reason}")
            is FailedResult -> FailedResult("$name: init failed - ${result.message}")
        }
    } catch (e: CancellationException) {
        // Cancellation has to propagate so the scope can stop its work; turning it into a
        // FailedResult would hide the cancel.
        throw e
    } catch (e: Exception) {
        // A null exception message still gives a string, for example "N: null".
        FailedResult("$name: ${e.message}")
    }

    /**
     * These legacy helpers mirror the deprecated ones in Daro; each only maps to a fixed status
     * and calls the setter below.
     */
    fun grantGdpr(context: Context, consentString: String) {
        setGdpr(context, GdprStatus.OPT_IN, consentString)
    }

    fun rejectGdpr(context: Context, consentString: String) {
        setGdpr(context, GdprStatus.OPT_OUT, consentString)
    }

    fun grantCCPA(context: Context, consentString: String) {
        setCcpa(context, CcpaStatus.OPT_IN, consentString)
    }

    fun rejectCCPA(context: Context, consentString: String) {
        setCcpa(context, CcpaStatus.OPT_OUT, consentString)
    }

    fun grantCOPPA(context: Context) {
        setCoppa(context, CoppaStatus.CHILD)
    }

    fun rejectCOPPA(context: Context) {
        setCoppa(context, CoppaStatus.NOT_CHILD)
    }

    fun setGdpr(context: Context, status: GdprStatus, consentString: String) {
        // Runs on the calling thread and does not wait for initialization to finish; every manager
        // receives the same status and string, with AdMob last.
        sdkManagers.forEach { it.updateGdprConsent(context, status, consentString) }
    }

    fun setCcpa(context: Context, status: CcpaStatus, consentString: String) {
        sdkManagers.forEach { it.updateCcpaConsent(context, status, consentString) }
    }

    fun setCoppa(context: Context, status: CoppaStatus) {
        sdkManagers.forEach { it.updateCoppaConsent(context, status) }
    }

    override fun setAppMuted(isMute: Boolean) {
        // The flag is kept on AdmobManager and is also applied to MobileAds right away.
        AdmobManager.appMuted = isMute
        MobileAds.setAppMuted(isMute)
    }

    override fun openDebugger(context: Context) {
        // The completion callback is left empty, so the inspector's result is not acted on.
        MobileAds.openAdInspector(context) {
        }
    }

    override fun buildInternalBannerSingleLoader(
            context: Context, adUnit: DaroBannerAdUnit
    ): AdRequestState = BannerAdLoader(context, adUnit)

    override fun buildInternalNativeSingleLoader(
            context: Context,
            adUnit: DaroNativeAdUnit,
            adChoicePlacement: DaroNativeAdChoicePlacement
    ): AdRequestState = NativeAdLoader(context, adUnit, adChoicePlacement)

    override fun buildInternalInterstitialSingleLoader(
            context: Context, adUnit: DaroInterstitialAdUnit
    ): AdRequestState = InterstitialLoader(context, adUnit)

    override fun buildAppOpenAdLoader(
            context: Context, adUnit: DaroAppOpenAdUnit
    ): AdRequestState = DaroAAppOpenAdLoader(context, adUnit)

    /**
     * The stored user ID is read once, when the loader is built. It is null if none was ever
     * saved, and a later setUserId does not reach loaders that already exist.
     */
    override fun createRewardedAdLoader(
            context: Context, adUnit: DaroRewardedAdUnit
    ): AdRequestState = MediationRewardedAdUnit(context, adUnit, getUserId(context))

    override val logName: String = "admob"

    val adapterName: String = "daro"

    /**
     * A separate private preferences file holds only the user ID: PREF_USER_ID names the file and
     * PREF_USER_ID_KEY names the entry.
     */
    private fun getUserIdPreference(context: Context): SharedPreferences =
            context.getSharedPreferences(PREF_USER_ID, Context.MODE_PRIVATE)

    internal fun getUserId(context: Context): String? =
            getUserIdPreference(context).getString(PREF_USER_ID_KEY, null)

    /**
     * edit from core-ktx applies asynchronously by default, so getUserId sees the new value at
     * once while the disk write finishes later.
     */
    override fun setUserId(context: Context, userId: String) {
        getUserIdPreference(context).edit {
            putString(PREF_USER_ID_KEY, userId)
        }
    }

    companion object {
        private const val PREF_USER_ID = "DARO_USER_ID"
        private const val PREF_USER_ID_KEY = "user_id"
    }
}
