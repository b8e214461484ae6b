package droom.daro.core.model

import android.graphics.Color
import androidx.annotation.ColorInt

/**
 * Custom options for the light popup ad.
 *
 * @property backgroundColor Background color for the popup with reduced transparency.
 * @property containerColor Background color of the component.
 * @property adMarkLabelTextColor Color of the "ad" mark label text.
 * @property adMarkLabelBackgroundColor Background color of the "ad" mark label.
 * @property titleColor Color of the ad title.
 * @property bodyColor Color of the ad body text.
 * @property ctaBackgroundColor Background color of the CTA button.
 * @property ctaTextColor Text color of the CTA button.
 * @property closeButtonText Close button text.
 * @property closeButtonColor Color of the close button text.
 */
data class DaroLightPopupAdOptions(
    @ColorInt val backgroundColor: Int = Color.parseColor("#B2121416"),
    @ColorInt val containerColor: Int = Color.parseColor("#121416"),
    @ColorInt val adMarkLabelTextColor: Int = Color.parseColor("#F7FAFF"),
    @ColorInt val adMarkLabelBackgroundColor: Int = Color.parseColor("#3E434F"),
    @ColorInt val titleColor: Int = Color.parseColor("#F7FAFF"),
    @ColorInt val bodyColor: Int = Color.parseColor("#B6BECC"),
    @ColorInt val ctaBackgroundColor: Int = Color.parseColor("#EB2640"),
    @ColorInt val ctaTextColor: Int = Color.parseColor("#FFFFFF"),
    val closeButtonText: String = "Close",
    @ColorInt val closeButtonColor: Int = Color.parseColor("#F7FAFF"),
)
