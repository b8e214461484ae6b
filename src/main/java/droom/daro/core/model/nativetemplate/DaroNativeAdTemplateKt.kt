@file:JvmName("DaroNativeAdTemplateKt")

package droom.daro.core.model.nativetemplate

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.annotation.LayoutRes

/**
 * Cloning the inflater keeps the receiver context's theme for resource lookup; passing null as the
 * parent returns a root view with no parent.
 */
internal fun Context.inflate(@LayoutRes layoutId: Int): View = LayoutInflater.from(this)
    .cloneInContext(this)
    .inflate(layoutId, null)
