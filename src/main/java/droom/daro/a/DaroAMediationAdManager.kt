/*
 * Connects the Daro mediation core to the Google Mobile Ads SDK. The core calls this adapter to
 * start SDK setup, pass privacy consent, toggle mute, open the ad inspector and get a loader for
 * each ad format. Each build method takes a context and an ad unit and returns a new
 * format-specific loader, so the core decides when loading starts. Consent calls are passed to
 * every entry in sdkManagers, while mute and the inspector go straight to MobileAds. setUserId
 * stores a user id in private shared preferences, and the companion's getUserId reads it back from
 * the same file name and key.
 */
package droom.daro.a

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.Keep
import com.google.android.gms.ads.MobileAds
import droom.daro.Daro.SDKConfig
import droom.daro.a.appopen.DaroAAppOpenAdLoader
import droom.daro.a.banner.InternalDaroABannerSingleLoader
import droom.daro.a.interstitial.InternalDaroAInterstitialSingleLoader
import droom.daro.a.nativead.InternalDaroANativeSingleLoader
import droom.daro.a.network.SdkManager
import droom.daro.a.rewarded.InternalDaroARewardeSingleLoader
import droom.daro.core.adunit.DaroAppOpenAdUnit
import droom.daro.core.adunit.DaroBannerAdUnit
import droom.daro.core.adunit.DaroInterstitialAdUnit
import droom.daro.core.adunit.DaroNativeAdUnit
import droom.daro.core.adunit.DaroRewardedAdUnit
import droom.daro.core.mediation.DaroAdapter
import droom.daro.core.mediation.InternalSingleAdLoader
import droom.daro.core.model.DaroAppOpenAd
import droom.daro.core.model.DaroInterstitialAd
import droom.daro.core.model.DaroNativeAd
import droom.daro.core.model.DaroRewardedAd
import droom.daro.core.model.DaroViewAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Keep
internal class DaroAMediationAdManager : DaroAdapter() {
  override val adapterName = "daro"
  override val logName = "admob"

  /**
   * Built on first access, then shared by initialization and every consent call, so all of them
   * see the same managers.
   */
  val sdkManagers: List<SdkManager> by lazy { listOf<SdkManager>() }

  override fun initializeSdk(
      application: Application,
      sdkConfig: SDKConfig
  ) {
    // Runs initSdks on an IO coroutine, so initializeSdk returns at once and callers cannot wait
    // for setup to finish.
    CoroutineScope(Dispatchers.IO).launch {
      initSdks(application, sdkConfig, sdkManagers)
    }
  }

  override fun grantGdpr(context: Context, consentString: String) {
    sdkManagers.forEach { it.grantGdpr(context, consentString) }
  }

  override fun rejectGdpr(context: Context, consentString: String) {
    sdkManagers.forEach { it.rejectGdpr(context, consentString) }
  }

  override fun grantCCPA(context: Context, consentString: String) {
    sdkManagers.forEach { it.grantCcpa(context, consentString) }
  }

  override fun rejectCCPA(context: Context, consentString: String) {
    sdkManagers.forEach { it.rejectCcpa(context, consentString) }
  }

  override fun grantCOPPA(context: Context) {
    sdkManagers.forEach { it.grantCoppa(context) }
  }

  override fun rejectCOPPA(context: Context) {
    sdkManagers.forEach { it.rejectCoppa(context) }
  }

  override fun setAppMute(isMute: Boolean) {
    MobileAds.setAppMuted(isMute)
  }

  override fun openDebugger(context: Context) {
    // The empty lambda ignores the result the inspector reports when it closes or fails to open.
    MobileAds.openAdInspector(context) { }
  }

  public override fun buildInternalBannerSingleLoader(
      context: Context,
      adUnit: DaroBannerAdUnit
  ): InternalSingleAdLoader<DaroViewAd> {
    return InternalDaroABannerSingleLoader(context, adUnit)
  }

  override fun buildInternalNativeSingleLoader(
      context: Context,
      adUnit: DaroNativeAdUnit
  ): InternalSingleAdLoader<DaroNativeAd> {
    return InternalDaroANativeSingleLoader(context, adUnit)
  }

  override fun buildInternalInterstitialSingleLoader(
      context: Context,
      adUnit: DaroInterstitialAdUnit
  ): InternalSingleAdLoader<DaroInterstitialAd> {
    return InternalDaroAInterstitialSingleLoader(context, adUnit)
  }

  override fun buildAppOpenAdLoader(
      context: Context,
      adUnit: DaroAppOpenAdUnit
  ): InternalSingleAdLoader<DaroAppOpenAd> {
    return DaroAAppOpenAdLoader(context, adUnit)
  }

  override fun buildInternalRewardedSingleLoader(
      context: Context,
      adUnit: DaroRewardedAdUnit
  ): InternalSingleAdLoader<DaroRewardedAd> {
    return InternalDaroARewardeSingleLoader(context, adUnit)
  }

  override fun setUserId(context: Context, userId: String) {
    // Uses the same preference file that getUserId reads, so the two always agree on where the id
    // lives.
    val editor = getUserIdPreference(context).edit()
    editor.putString(PREF_USER_ID_KEY, userId)
    // apply saves to disk in the background, but getUserId sees the new value at once. A second
    // call replaces the earlier id.
    editor.apply()
  }

  companion object {
    /**
     * File name shared by the writer and the reader. Renaming it leaves ids stored under the old
     * name unread.
     */
    private const val PREF_USER_ID = "DARO_USER_ID"
    private const val PREF_USER_ID_KEY = "user_id"

    private fun getUserIdPreference(context: Context): SharedPreferences {
      return context.getSharedPreferences(PREF_USER_ID, Context.MODE_PRIVATE)
    }

    /**
     * Returns null if setUserId has never run for this app's data.
     */
    internal fun getUserId(context: Context): String? {
      val prefs: SharedPreferences = context.getSharedPreferences(PREF_USER_ID, Context.MODE_PRIVATE)
      return prefs.getString(PREF_USER_ID_KEY, null)
    }
  }
}
