/*
 * Builds a Kotlin Pair for a DaroDefaultAdUnit, given an Android Context.
 */
package droom.daro.mediation.adapter;

import android.content.Context;

import droom.daro.core.adunit.DaroDefaultAdUnit;

import kotlin.Pair;

public interface AdUnitFactory {
    Pair createAdUnitPair(Context context, DaroDefaultAdUnit adUnit);
}
