/*
 * Builds three tables when the class is initialised, one each for GdprStatus, CcpaStatus and
 * CoppaStatus. A caller reads a table by indexing it with a constant's ordinal() and switches on
 * the number found.
 */
package droom.daro.mediation.adapter;

import droom.daro.a.consent.CcpaStatus;
import droom.daro.a.consent.CoppaStatus;
import droom.daro.a.consent.GdprStatus;

/**
 * Switch case indices for {@link GdprStatus}, {@link CcpaStatus} and {@link CoppaStatus}.
 */
public abstract class GdprCcpaCoppaMapping {
    public static final int[] $SwitchMap$droom$daro$internal$consent$GdprStatus;
    public static final int[] $SwitchMap$droom$daro$internal$consent$CcpaStatus;
    public static final int[] $SwitchMap$droom$daro$internal$consent$CoppaStatus;

    static {
        // The length equals the number of GdprStatus constants, so every ordinal is a valid index,
        // and any constant not listed here reads 0, the value no case uses.
        int[] gdprMap = new int[GdprStatus.values().length];
        // Each store sits in its own try, so a NoSuchFieldError for one constant missing at
        // runtime skips only that store.
        try {
            // Case numbers count up in listing order and do not depend on ordinals: if OPT_IN had
            // ordinal 3, slot 3 would hold 1.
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
        int[] coppaMap = new int[CoppaStatus.values().length];
        try {
            coppaMap[CoppaStatus.CHILD.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            coppaMap[CoppaStatus.NOT_CHILD.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$droom$daro$internal$consent$CoppaStatus = coppaMap;
    }
}
