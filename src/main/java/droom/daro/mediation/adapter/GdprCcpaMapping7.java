/*
 * Builds two lookup arrays at class initialisation that map GdprStatus and CcpaStatus ordinals to
 * the case numbers switches branch on.
 */
package droom.daro.mediation.adapter;

import droom.daro.a.consent.CcpaStatus;
import droom.daro.a.consent.GdprStatus;

/**
 * Switch case indices for {@link GdprStatus} and {@link CcpaStatus}.
 */
public abstract class GdprCcpaMapping7 {
    public static final int[] $SwitchMap$droom$daro$internal$consent$GdprStatus;
    public static final int[] $SwitchMap$droom$daro$internal$consent$CcpaStatus;

    static {
        // The length equals the GdprStatus constant count, so every ordinal indexes in range, and
        // unlisted constants read 0, which matches no case.
        int[] gdprMap = new int[GdprStatus.values().length];
        // NoSuchFieldError is swallowed per entry, so a constant removed from the loaded enum
        // leaves its slot at 0 while the rest still fill.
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
        // The CcpaStatus table follows the same rule: numbers 1 to 3 in listing order, and 0 for
        // anything else.
        int[] ccpaMap = new int[CcpaStatus.values().length];
        try {
            ccpaMap[CcpaStatus.OPT_IN.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            ccpaMap[CcpaStatus.OPT_OUT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            ccpaMap[CcpaStatus.NOT_APPLICABLE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$droom$daro$internal$consent$CcpaStatus = ccpaMap;
    }
}
