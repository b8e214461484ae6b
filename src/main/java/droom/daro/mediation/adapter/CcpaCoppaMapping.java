/*
 * Builds two tables once, when the class is initialised, that turn a CcpaStatus or CoppaStatus
 * ordinal into a case number for a switch.
 */
package droom.daro.mediation.adapter;

import droom.daro.a.consent.CcpaStatus;
import droom.daro.a.consent.CoppaStatus;

/**
 * Switch case indices for {@link CcpaStatus} and {@link CoppaStatus}.
 */
public abstract class CcpaCoppaMapping {
    public static final int[] $SwitchMap$droom$daro$internal$consent$CcpaStatus;
    public static final int[] $SwitchMap$droom$daro$internal$consent$CoppaStatus;

    static {
        // The array is sized by the enum's constant count, so any constant not listed keeps Java's
        // default 0 and matches no case.
        int[] ccpaMap = new int[CcpaStatus.values().length];
        // If a constant is absent from the enum loaded at runtime, the NoSuchFieldError is
        // swallowed, so its slot stays 0 and later entries still fill.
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
