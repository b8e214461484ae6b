/*
 * Shared mutable static slot for a NativeAdIds value, null until something assigns it.
 */
package droom.daro.mediation.holder;

import droom.daro.mediation.ui.NativeAdIds;

public abstract class NativeAdIdsHolder {
    public static NativeAdIds nativeAdIds = null;
}
