/*
 * Builds one table at class initialisation that turns a DaroNativeAdChoicePlacement ordinal into a
 * case number for a switch.
 */
package droom.daro.mediation.nativead;

import droom.daro.core.model.DaroNativeAdChoicePlacement;

/**
 * Switch case indices for {@link DaroNativeAdChoicePlacement}.
 */
public abstract class AdChoiceSwitchMap {
    public static final int[] $SwitchMap$droom$daro$core$model$DaroNativeAdChoicePlacement;

    static {
        // There is one slot per placement constant, and unlisted constants stay 0, which matches
        // no case.
        int[] placementMap = new int[DaroNativeAdChoicePlacement.values().length];
        try {
            // Numbers follow this listing, not enum order, so TOP_RIGHT gets 4 whatever its
            // ordinal is, and a missing constant's NoSuchFieldError is ignored.
            placementMap[DaroNativeAdChoicePlacement.TOP_LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            placementMap[DaroNativeAdChoicePlacement.BOTTOM_RIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            placementMap[DaroNativeAdChoicePlacement.BOTTOM_LEFT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            placementMap[DaroNativeAdChoicePlacement.TOP_RIGHT.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$droom$daro$core$model$DaroNativeAdChoicePlacement = placementMap;
    }
}
