/*
 * Copies Android resource ids from the generated R class into static int constants, grouped as
 * layouts, view ids and drawables. Their values are read from R when this class initializes. Other
 * code refers to the resources through these names instead of through R directly.
 */
package droom.daro.mediation.ui;

import droom.daro.a.R;

/**
 * Resource ids of the native ad layouts, views and drawables.
 */
public final class NativeAdIds {
    /**
     * Every field is static, so this singleton holds no state of its own.
     */
    public static final NativeAdIds instance = new NativeAdIds();

    /**
     * Layout resource ids; each one names a layout file in the resources.
     */
    public static final int layoutNativeLineAd = R.layout.layout_native_line_ad;
    public static final int layoutNativeLineCenterAd = R.layout.layout_native_line_center_ad;
    public static final int layoutNativeBannerAd = R.layout.layout_native_banner_ad;
    public static final int layoutLightPopup = R.layout.layout_lightpopup;

    /**
     * View ids inside those layouts; renaming an id in the layout XML means changing its reference
     * here as well.
     */
    public static final int adContentContainer = R.id.ad_content_container;
    public static final int layoutAdDetails = R.id.layoutAdDetails;
    public static final int viewTitle = R.id.viewTitle;
    public static final int viewBody = R.id.viewBody;
    public static final int viewCtaBtn = R.id.viewCtaBtn;
    public static final int viewIcon = R.id.viewIcon;
    public static final int viewAdMark = R.id.viewAdMark;
    public static final int viewDivider = R.id.viewDivider;
    public static final int viewBtnText = R.id.viewBtnText;
    public static final int viewBtnArrowIcon = R.id.viewBtnArrowIcon;
    public static final int viewMediaContainer = R.id.viewMediaContainer;
    public static final int viewMedia = R.id.viewMedia;
    public static final int viewCloseBtnText = R.id.viewCloseBtnText;
    public static final int viewCloseBtnIcon = R.id.viewCloseBtnIcon;
    public static final int viewBackground = R.id.viewBackground;
    public static final int viewAdMain = R.id.viewAdMain;
    public static final int viewAdMarkLabel = R.id.viewAdMarkLabel;
    public static final int viewButtonClose = R.id.viewButtonClose;

    /**
     * Drawable resource ids.
     */
    public static final int backgroundAdGrayBadge = R.drawable.background_ad_gray_badge;
    public static final int ctaButtonBg = R.drawable.cta_button_bg;
}
