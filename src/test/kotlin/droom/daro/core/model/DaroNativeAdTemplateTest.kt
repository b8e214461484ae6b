/*
 * Checks that each native ad template inflates its layout and binds its view ids and colors, and
 * that every template gives null while the shared id holder is empty. Colors are checked on the
 * views of the inflated layout through a small lookup helper.
 */
package droom.daro.core.model

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import droom.daro.core.model.nativetemplate.DaroNativeAdTemplate
import droom.daro.mediation.holder.NativeAdIdsHolder
import droom.daro.mediation.ui.NativeAdIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DaroNativeAdTemplateTest {
    /**
     * The Robolectric application, used to inflate the templates.
     */
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Looks up a child of the binder's inflated view and returns it as the type the caller asks
     * for.
     */
    private fun <T : android.view.View> DaroNativeAdBinder.find(id: Int): T = view.findViewById(id)

    @Test
    fun templatesBindTheShippedLayoutsOnceTheIdsAreSet() {
        // The manifest's providers (DaroAInitializer, androidx.startup's DaroInitializer) set the ids at start.
        assertNotNull(NativeAdIdsHolder.nativeAdIds)

        // In Line the first color is the container background, the second the title text, and the
        // fourth the ad mark; the third color is not checked. This template has no icon, its call
        // to action is the button text, and the arrow icon gets a color filter.
        val line = DaroNativeAdBinder.fromTemplate(context, DaroNativeAdTemplate.Line(Color.BLACK, Color.RED, Color.GRAY, Color.WHITE))!!
        assertEquals(NativeAdIds.viewTitle, line.titleViewId)
        assertEquals(NativeAdIds.viewBtnText, line.callToActionViewId)
        assertNull(line.iconViewId)
        assertEquals(Color.RED, line.find<TextView>(NativeAdIds.viewTitle).currentTextColor)
        assertEquals(Color.BLACK, (line.find<android.view.View>(NativeAdIds.adContentContainer).background as ColorDrawable).color)
        assertEquals(Color.WHITE, line.find<TextView>(NativeAdIds.viewAdMark).currentTextColor)
        assertNotNull(line.find<ImageView>(NativeAdIds.viewBtnArrowIcon).colorFilter)

        // In LineCenter the second color is checked on the button text, and the first is again the
        // background.
        val center = DaroNativeAdBinder.fromTemplate(context, DaroNativeAdTemplate.LineCenter(Color.BLUE, Color.GREEN, Color.GRAY, Color.WHITE))!!
        assertEquals(Color.GREEN, center.find<TextView>(NativeAdIds.viewBtnText).currentTextColor)
        assertEquals(Color.BLUE, (center.find<android.view.View>(NativeAdIds.adContentContainer).background as ColorDrawable).color)

        // Banner takes six colors: body text (third), button background (fourth), button text
        // (fifth) and ad mark (sixth) are checked below. It binds icon, body and a CTA button,
        // with ad choices in the bottom right.
        val banner = DaroNativeAdBinder.fromTemplate(
            context, DaroNativeAdTemplate.Banner(Color.WHITE, Color.BLACK, Color.DKGRAY, Color.RED, Color.YELLOW, Color.CYAN)
        )!!
        assertEquals(NativeAdIds.viewIcon, banner.iconViewId)
        assertEquals(NativeAdIds.viewBody, banner.bodyViewId)
        assertEquals(NativeAdIds.viewCtaBtn, banner.callToActionViewId)
        assertEquals(Color.DKGRAY, banner.find<TextView>(NativeAdIds.viewBody).currentTextColor)
        assertEquals(Color.YELLOW, banner.find<TextView>(NativeAdIds.viewCtaBtn).currentTextColor)
        assertEquals(Color.RED, (banner.find<TextView>(NativeAdIds.viewCtaBtn).background as ColorDrawable).color)
        assertEquals(Color.CYAN, banner.find<TextView>(NativeAdIds.viewAdMark).currentTextColor)
        assertEquals(DaroNativeAdChoicePlacement.BOTTOM_RIGHT, banner.adChoicePlacement)
    }

    @Test
    fun templatesGiveNullBeforeTheIdsAreSet() {
        // Clears the holder so each template returns null, then restores the shared instance in
        // finally so later tests in the same process still find the ids.
        NativeAdIdsHolder.nativeAdIds = null
        try {
            assertNull(DaroNativeAdBinder.fromTemplate(context, DaroNativeAdTemplate.Line(0, 0, 0, 0)))
            assertNull(DaroNativeAdBinder.fromTemplate(context, DaroNativeAdTemplate.LineCenter(0, 0, 0, 0)))
            assertNull(DaroNativeAdBinder.fromTemplate(context, DaroNativeAdTemplate.Banner(0, 0, 0, 0, 0, 0)))
        } finally {
            NativeAdIdsHolder.nativeAdIds = NativeAdIds.instance
        }
    }
}
