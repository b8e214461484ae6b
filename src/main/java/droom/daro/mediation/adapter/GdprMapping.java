/*
 * Builds one table at class initialisation that turns a GdprStatus ordinal into a case number from
 * 1 to 4 for a switch.
 */
package droom.daro.mediation.adapter;

import droom.daro.a.consent.GdprStatus;

/**
 * Switch case indices for {@link GdprStatus}.
 */
public abstract class GdprMapping {
    public static final int[] $SwitchMap$droom$daro$internal$consent$GdprStatus;

    static {
        // Constants not listed here stay 0, and a NoSuchFieldError from a constant missing at
        // runtime is ignored, so that slot stays 0 too.
        int[] gdprMap = new int[GdprStatus.values().length];
        try {
            gdprMap[GdprStatus.OPT_IN.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            gdprMap[GdprStatus.OPT_OUT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            gdprMap[GdprStatus.NOT_APPLICABLE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            gdprMap[GdprStatus.UNKNOWN.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$droom$daro$internal$consent$GdprStatus = gdprMap;
    }
}
