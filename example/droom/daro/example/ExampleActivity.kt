/*
 * Builds a vertical screen, starts Daro, and loads one ad of each format. Banner and native views
 * are added to the screen as they arrive. The interstitial and rewarded ads show themselves as
 * soon as they load. The app-open ad is preloaded by its manager and polled until it can be shown.
 * Every event line goes to stdout and to `log`, which ExampleRunner reads.
 */
package droom.daro.example

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.LinearLayout
import droom.daro.SDKConfig
import droom.daro.a.Daro
import droom.daro.ads.appopen.DaroAppOpenAdManager
import droom.daro.core.adunit.DaroAppOpenAdUnit
import droom.daro.core.adunit.DaroBannerAdUnit
import droom.daro.core.adunit.DaroDefaultAdUnit
import droom.daro.core.adunit.DaroInterstitialAdUnit
import droom.daro.core.adunit.DaroNativeAdUnit
import droom.daro.core.adunit.DaroRewardedAdUnit
import droom.daro.core.listener.DaroAdLoadListener
import droom.daro.core.listener.DaroAppOpenAdListener
import droom.daro.core.listener.DaroInterstitialAdListener
import droom.daro.core.listener.DaroRewardedAdListener
import droom.daro.core.model.DaroAd
import droom.daro.core.model.DaroAdDisplayFailError
import droom.daro.core.model.DaroAdInfo
import droom.daro.core.model.DaroAdLoadError
import droom.daro.core.model.DaroError
import droom.daro.core.model.DaroInterstitialAd
import droom.daro.core.model.DaroNativeAd
import droom.daro.core.model.DaroNativeAdBinder
import droom.daro.core.model.DaroRewardedAd
import droom.daro.core.model.DaroViewAd
import droom.daro.core.model.nativetemplate.DaroNativeAdTemplate
import droom.daro.loader.DaroDefaultAdLoader

/** A host app's screen: it starts Daro, puts a banner and a native ad on screen and shows the full-screen ads. */
class ExampleActivity : Activity() {
    /**
     * Loaded banner and native views are appended here in the order their loads succeed.
     */
    private lateinit var screen: LinearLayout
    private lateinit var appOpen: DaroAppOpenAdManager
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Every line passed to print, in order. ExampleRunner polls it for "app open: dismissed".
     */
    val log = mutableListOf<String>()

    private fun print(line: String) {
        println("[example] $line")
        log += line
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screen = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(screen)
        // Called after setContentView and before any of the loads below.
        Daro.init(application, SDKConfig(isDebugMode = true, userId = "example-user"))

        // No binder is passed, so load has already attached Events("banner") to this view ad
        // before this callback runs.
        load(DaroBannerAdUnit("daro-banner")) { ad -> screen.addView((ad as DaroViewAd).view) }
        // The `!!` makes a null template binder fail onCreate with a NullPointerException.
        val binder = DaroNativeAdBinder.fromTemplate(
            this, DaroNativeAdTemplate.Banner(Color.WHITE, Color.BLACK, Color.DKGRAY, Color.RED, Color.WHITE, Color.GRAY)
        )!!
        // The same binder goes to the loader, which requires one for native units, and to
        // buildViewAdWithBinder. Because a binder is given, load attaches no listener, so the
        // built view ad gets one here.
        load(DaroNativeAdUnit("daro-native"), binder) { ad ->
            val viewAd = (ad as DaroNativeAd).buildViewAdWithBinder(this, binder)
            viewAd.setListener(Events("native"))
            screen.addView(viewAd.view)
        }
        load(DaroInterstitialAdUnit("daro-interstitial")) { ad ->
            (ad as DaroInterstitialAd).setListener(Events("interstitial"))
            ad.show(this)
        }
        load(DaroRewardedAdUnit("daro-rewarded")) { ad ->
            (ad as DaroRewardedAd).setListener(Events("rewarded"))
            // Custom data is set before show, so it applies to this showing.
            ad.setCustomData("example-level-1")
            ad.show(this)
        }
        appOpen = DaroAppOpenAdManager(this, DaroAppOpenAdUnit("daro-app-open"))
        appOpen.listener = Events("app open")
        appOpen.preload()
        showAppOpenWhenLoaded()
    }

    /**
     * Re-posts itself on the main looper every 100 ms until the manager reports a cached ad, then
     * shows it once and stops polling.
     */
    private fun showAppOpenWhenLoaded() {
        if (appOpen.isAdAvailable()) {
            print("app open: loaded")
            appOpen.show(this)
        } else {
            handler.postDelayed(::showAppOpenWhenLoaded, 100)
        }
    }

    private fun load(unit: DaroDefaultAdUnit, binder: DaroNativeAdBinder? = null, onLoaded: (DaroAd<*>) -> Unit) {
        // Log prefix from the format, e.g. APP_OPEN gives "app_open" and INTERSTITIAL gives
        // "interstitial".
        val name = unit.format.name.lowercase()
        val loader = DaroDefaultAdLoader(this, unit)
        binder?.let { loader.setAdBinder(it) }
        loader.setListener(object : DaroAdLoadListener<DaroAd<*>> {
            override fun onAdLoadSuccess(ad: DaroAd<*>, adInfo: DaroAdInfo) {
                print("$name: loaded from ${adInfo.networkName}")
                // Only view ads loaded without a binder, here the banner, get their Events
                // listener from this callback.
                if (ad is DaroViewAd && binder == null) ad.setListener(Events(name))
                onLoaded(ad)
            }

            @Deprecated("legacy")
            override fun onAdLoadFail(err: DaroAdLoadError) {}

            // Failures are only printed. There is no retry here, and onLoaded is not called.
            override fun onAdLoadFail(error: DaroError) {
                print("$name: failed ${error.errorCodeName} ${error.errorMessage}")
            }
        })
        loader.load()
    }

    /**
     * The three full-screen listener interfaces declare the same shown, dismiss and failed-to-show
     * signatures, so one instance can serve interstitial, rewarded, app-open and plain view ads.
     * Each line is prefixed with `name`.
     */
    private inner class Events(private val name: String) :
        DaroInterstitialAdListener, DaroRewardedAdListener, DaroAppOpenAdListener {
        override fun onAdImpression(adInfo: DaroAdInfo) = print("$name: impression")
        override fun onAdClicked(adInfo: DaroAdInfo) = print("$name: click")
        override fun onShown(adInfo: DaroAdInfo) = print("$name: shown")
        override fun onDismiss(adInfo: DaroAdInfo) = print("$name: dismissed")
        override fun onFailedToShow(adInfo: DaroAdInfo, error: DaroAdDisplayFailError) =
            print("$name: failed to show (${error.message})")
        override fun onEarnedReward(adInfo: DaroAdInfo, item: DaroRewardedAd.DaroRewardedItem) =
            print("$name: earned ${item.amount} ${item.type}")
    }
}
