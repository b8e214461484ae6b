/*
 * Loads a native ad through the default loader and renders it. The load must fail without a binder
 * and succeed with one. The binder's ids become the AdMob view's headline, body, icon and
 * call-to-action, and its AdChoices placement reaches the AdMob options. A listener set after the
 * load still receives impression and click. Then the same loaded ad is rendered through each
 * template-built binder.
 */
package droom.daro.loader

import adserver.DaroAdServer
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import droom.daro.core.adunit.DaroNativeAdUnit
import droom.daro.core.model.DaroError
import droom.daro.core.model.DaroErrorCode
import droom.daro.core.model.DaroNativeAd
import droom.daro.core.model.DaroNativeAdBinder
import droom.daro.core.model.DaroNativeAdChoicePlacement
import droom.daro.core.model.nativetemplate.DaroNativeAdTemplate
import droom.daro.mediation.model.AdBinderNotSetError
import droom.daro.mediation.nativead.NativeAdWrapper
import droom.daro.mediation.ui.NativeAdIds
import droom.daro.testing.RecordingAdListener
import droom.daro.testing.RecordingLoadListener
import droom.daro.testing.TestHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NativeAdTest {
    private val server = DaroAdServer().apply { adUnits = mapOf("daro-native" to "ca-app-pub-1/native") }.start()

    @After
    fun stopServer() = server.stop()

    @Test
    fun nativeAdLoadsWithItsBinderAndRendersInEveryTemplate() {
        val activity = TestHost.initSdk(server)

        // without a binder the load fails at once, legacy error first
        val unbound = DaroDefaultAdLoader(activity, DaroNativeAdUnit("daro-native"))
        val failures = RecordingLoadListener().also { unbound.setListener(it) }
        unbound.load()
        // A native load without setAdBinder fails before any request is made.
        TestHost.waitUntil { failures.calls.size == 2 }
        assertTrue(failures.calls[0] is AdBinderNotSetError)
        // The binder error has no mapped code, so the new-style error carries UNSPECIFIED.
        assertEquals(DaroErrorCode.UNSPECIFIED, (failures.calls[1] as DaroError).errorCodeName)

        // The ids point into NativeAdIds.layoutNativeBannerAd; the view builder looks up each
        // asset there.
        val binder = DaroNativeAdBinder.Builder(activity, NativeAdIds.layoutNativeBannerAd)
            .setTitleViewId(NativeAdIds.viewTitle)
            .setBodyTextViewId(NativeAdIds.viewBody)
            .setIconViewId(NativeAdIds.viewIcon)
            .setCallToActionViewId(NativeAdIds.viewCtaBtn)
            .setAdChoicePlacement(DaroNativeAdChoicePlacement.TOP_LEFT)
            .build()
        val loader = DaroDefaultAdLoader(activity, DaroNativeAdUnit("daro-native")).apply { setAdBinder(binder) }
        val loaded = RecordingLoadListener().also { loader.setListener(it) }
        loader.load()
        TestHost.waitUntil { loaded.ad != null }

        val ad = loaded.ad as DaroNativeAd
        // TOP_LEFT must become AdMob's ADCHOICES_TOP_LEFT in the request options of the wrapped
        // ad.
        assertEquals(NativeAdOptions.ADCHOICES_TOP_LEFT, (ad as NativeAdWrapper).ad.options!!.adChoicesPlacement)
        val viewAd = ad.buildViewAdWithBinder(activity, binder)
        val adView = viewAd.view as NativeAdView
        assertEquals("Stand-in native ad", (adView.headlineView as TextView).text)
        // The body text contains the mediation id that the server mapped "daro-native" to.
        assertEquals("Served for ca-app-pub-1/native", (adView.bodyView as TextView).text)
        // The call-to-action text is read from the binder's own view, which holds the inflated
        // layout.
        assertEquals("Open", binder.view.findViewById<TextView>(NativeAdIds.viewCtaBtn).text)
        assertNotNull(adView.iconView)
        // The call-to-action view AdMob tracks is the binder's root view itself, not the button
        // inside it.
        assertTrue(adView.callToActionView === binder.view)

        // the app's listener, set after the load, still gets the events
        val appListener = RecordingAdListener().also { viewAd.setListener(it) }
        // The view is attached to the activity's content before the click. The expected events are
        // impression first, then click.
        activity.findViewById<ViewGroup>(android.R.id.content).addView(adView)
        binder.view.findViewById<TextView>(NativeAdIds.viewCtaBtn).performClick()
        TestHost.idleFor(100)
        assertEquals(listOf("impression", "click"), appListener.events)

        // every template renders the loaded ad
        val templates = listOf(
            DaroNativeAdTemplate.Line(Color.BLACK, Color.WHITE, Color.GRAY, Color.WHITE),
            DaroNativeAdTemplate.LineCenter(Color.BLACK, Color.WHITE, Color.GRAY, Color.WHITE),
            DaroNativeAdTemplate.Banner(Color.WHITE, Color.BLACK, Color.GRAY, Color.RED, Color.WHITE, Color.GRAY),
        )
        for (template in templates) {
            // The !! makes the test fail if any template yields no binder.
            val templateBinder = DaroNativeAdBinder.fromTemplate(activity, template)!!
            val rendered = ad.buildViewAdWithBinder(activity, templateBinder).view as NativeAdView
            assertEquals("Stand-in native ad", (rendered.headlineView as TextView).text)
            // Each template sets its own call-to-action id, read back from the binder.
            assertEquals("Open", templateBinder.view.findViewById<TextView>(templateBinder.callToActionViewId!!).text)
        }
    }
}
