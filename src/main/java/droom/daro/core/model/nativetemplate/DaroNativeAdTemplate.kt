package droom.daro.core.model.nativetemplate

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes

import droom.daro.core.model.DaroNativeAdBinder
import droom.daro.mediation.holder.NativeAdIdsHolder
import droom.daro.mediation.ui.NativeAdIds

/**
 * Native ad layout management class.
 *
 * Pre-built templates for common use cases with maximum customization support.
 */
sealed class DaroNativeAdTemplate {
    /**
     * Internal method to create NativeAdBinder based on the template type.
     * @return DaroNativeAdBinder if resources are initialized, null otherwise.
     */
    internal abstract fun buildNativeAdBinder(context: Context): DaroNativeAdBinder?

    /**
     * Line layout - single line with title and CTA.
     *
     * Displays ad in a single horizontal line with title, CTA button, and Ad mark.
     *
     * @param backgroundColor Background color of the ad container (ColorInt)
     * @param contentColor Color for text, icons and dividers (ColorInt)
     * @param adMarkLabelBackgroundColor Background color for Ad mark label (ColorInt)
     * @param adMarkLabelTextColor Text color for Ad mark label (ColorInt)
     */
    class Line(
        @ColorInt private val backgroundColor: Int,
        @ColorInt private val contentColor: Int,
        @ColorInt private val adMarkLabelBackgroundColor: Int,
        @ColorInt private val adMarkLabelTextColor: Int,
    ) : DaroNativeAdTemplate() {
        /**
         * Internal method to create NativeAdBinder for Line layout.
         * @return DaroNativeAdBinder if resources are initialized, null otherwise.
         */
        @SuppressLint("InflateParams", "UseCompatLoadingForDrawables")
        override fun buildNativeAdBinder(context: Context): DaroNativeAdBinder? {
            // Without initialized resources the NativeAdIds values cannot be resolved, so this
            // only warns here and the next check returns null instead of inflating.
            if (NativeAdIdsHolder.nativeAdIds == null) {
                Log.w("DARO SDK", "DaroResources not initialized. Please call Daro.init() first.")
            }
            // Callers receive null and must handle a template that cannot be built yet; no view is
            // inflated in that case.
            if (NativeAdIdsHolder.nativeAdIds == null) return null

            // The root is inflated detached, so the caller decides where to attach it and layout
            // params from a parent are not applied here.
            val adView = context.inflate(NativeAdIds.layoutNativeLineAd)

            // Each findViewById here assumes the line layout contains that id; a missing view
            // would make the non-null call throw.
            adView.findViewById<View>(NativeAdIds.adContentContainer).setBackgroundColor(backgroundColor)
            adView.findViewById<TextView>(NativeAdIds.viewTitle).setTextColor(contentColor)
            adView.findViewById<View>(NativeAdIds.viewDivider).setBackgroundColor(contentColor)
            adView.findViewById<TextView>(NativeAdIds.viewBtnText).setTextColor(contentColor)
            // A color filter tints the arrow icon to match the text, so one contentColor keeps
            // title, divider, CTA text and arrow consistent.
            adView.findViewById<ImageView>(NativeAdIds.viewBtnArrowIcon).setColorFilter(contentColor)

            adView.findViewById<TextView>(NativeAdIds.viewAdMark).setTextColor(adMarkLabelTextColor)
            // mutate() gives this badge its own drawable state, so the tint affects only this
            // badge; if it is null the ad mark background is cleared.
            adView.findViewById<View>(NativeAdIds.viewAdMark).background =
                context.getDrawable(NativeAdIds.backgroundAdGrayBadge)?.mutate()?.also { it.setTint(adMarkLabelBackgroundColor) }

            // Only the title and CTA are bound because the line layout has no icon or body view;
            // the other styled views are decoration only.
            return DaroNativeAdBinder.Builder(adView)
                .setTitleViewId(NativeAdIds.viewTitle)
                .setCallToActionViewId(NativeAdIds.viewBtnText)
                .build()
        }
    }

    /**
     * LineCenter layout - single line with centered content.
     *
     * Displays ad in a single horizontal line with title, CTA button, and Ad mark.
     *
     * @param backgroundColor Background color of the ad container (ColorInt)
     * @param contentColor Color for text, icons and dividers (ColorInt)
     * @param adMarkLabelBackgroundColor Background color for Ad mark label (ColorInt)
     * @param adMarkLabelTextColor Text color for Ad mark label (ColorInt)
     */
    class LineCenter(
        @ColorInt val backgroundColor: Int,
        @ColorInt val contentColor: Int,
        @ColorInt val adMarkLabelBackgroundColor: Int,
        @ColorInt val adMarkLabelTextColor: Int,
    ) : DaroNativeAdTemplate() {
        /**
         * Internal method to create NativeAdBinder for LineCenter layout.
         * @return DaroNativeAdBinder if resources are initialized, null otherwise.
         */
        @SuppressLint("InflateParams", "UseCompatLoadingForDrawables")
        override fun buildNativeAdBinder(context: Context): DaroNativeAdBinder? {
            // Same guard as Line: it warns when resources are missing, then the following check
            // returns null.
            if (NativeAdIdsHolder.nativeAdIds == null) {
                Log.w("DARO SDK", "DaroResources not initialized. Please call Daro.init() first.")
            }
            if (NativeAdIdsHolder.nativeAdIds == null) return null

            // Only the layout differs from Line; all ids and colour steps below match, so both
            // layouts must keep the same view ids.
            val adView = context.inflate(NativeAdIds.layoutNativeLineCenterAd)

            adView.findViewById<View>(NativeAdIds.adContentContainer).setBackgroundColor(backgroundColor)
            adView.findViewById<TextView>(NativeAdIds.viewTitle).setTextColor(contentColor)
            adView.findViewById<View>(NativeAdIds.viewDivider).setBackgroundColor(contentColor)
            adView.findViewById<TextView>(NativeAdIds.viewBtnText).setTextColor(contentColor)
            adView.findViewById<ImageView>(NativeAdIds.viewBtnArrowIcon).setColorFilter(contentColor)

            adView.findViewById<TextView>(NativeAdIds.viewAdMark).setTextColor(adMarkLabelTextColor)
            // The tint is applied to this view's own drawable instance, leaving other badges that
            // use the same resource untouched.
            adView.findViewById<View>(NativeAdIds.viewAdMark).background =
                context.getDrawable(NativeAdIds.backgroundAdGrayBadge)?.mutate()?.also { it.setTint(adMarkLabelBackgroundColor) }

            // Binding mirrors Line: title and the CTA text view are the only ad fields mapped.
            return DaroNativeAdBinder.Builder(adView)
                .setTitleViewId(NativeAdIds.viewTitle)
                .setCallToActionViewId(NativeAdIds.viewBtnText)
                .build()
        }
    }

    /**
     * Banner layout - icon + text content + CTA button.
     *
     * Displays ad with icon, title, body text, and a CTA button.
     *
     * @param backgroundColor Background color of the ad container (ColorInt)
     * @param titleColor Color for the title text (ColorInt)
     * @param descriptionColor Color for the description/body text (ColorInt)
     * @param ctaBackgroundColor Background color for the CTA button (ColorInt)
     * @param ctaTextColor Text color for the CTA button (ColorInt)
     * @param adMarkLabelTextColor Text color for Ad mark label (ColorInt)
     */
    class Banner(
        @ColorInt val backgroundColor: Int,
        @ColorInt val titleColor: Int,
        @ColorInt val descriptionColor: Int,
        @ColorInt val ctaBackgroundColor: Int,
        @ColorInt val ctaTextColor: Int,
        @ColorInt val adMarkLabelTextColor: Int,
    ) : DaroNativeAdTemplate() {
        /**
         * Internal method to create NativeAdBinder for Banner layout.
         * @return DaroNativeAdBinder if resources are initialized, null otherwise.
         */
        @SuppressLint("InflateParams")
        override fun buildNativeAdBinder(context: Context): DaroNativeAdBinder? {
            // Same initialization guard as the line templates; null means no view was created.
            if (NativeAdIdsHolder.nativeAdIds == null) {
                Log.w("DARO SDK", "DaroResources not initialized. Please call Daro.init() first.")
            }
            if (NativeAdIdsHolder.nativeAdIds == null) return null

            val adView = context.inflate(NativeAdIds.layoutNativeBannerAd)

            adView.findViewById<View>(NativeAdIds.adContentContainer).setBackgroundColor(backgroundColor)
            adView.findViewById<TextView>(NativeAdIds.viewTitle).setTextColor(titleColor)
            adView.findViewById<TextView>(NativeAdIds.viewBody).setTextColor(descriptionColor)
            adView.findViewById<TextView>(NativeAdIds.viewCtaBtn).setTextColor(ctaTextColor)
            // setBackgroundColor replaces the button's whole background drawable, so any shape or
            // ripple in the layout is lost.
            adView.findViewById<TextView>(NativeAdIds.viewCtaBtn).setBackgroundColor(ctaBackgroundColor)
            // Unlike the line templates, the ad mark keeps its layout background and only its text
            // colour changes.
            adView.findViewById<TextView>(NativeAdIds.viewAdMark).setTextColor(adMarkLabelTextColor)

            // The icon view is bound but never styled, so the ad's image is shown as supplied.
            return DaroNativeAdBinder.Builder(adView)
                .setTitleViewId(NativeAdIds.viewTitle)
                .setCallToActionViewId(NativeAdIds.viewCtaBtn)
                .setIconViewId(NativeAdIds.viewIcon)
                .setBodyTextViewId(NativeAdIds.viewBody)
                .build()
        }
    }

}

/**
 * Cloning the inflater keeps the receiver context's theme for resource lookup; passing null as the
 * parent returns a root view with no parent.
 */
internal fun Context.inflate(@LayoutRes layoutId: Int): View = LayoutInflater.from(this)
    .cloneInContext(this)
    .inflate(layoutId, null)
