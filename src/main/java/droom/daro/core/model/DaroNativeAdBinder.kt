package droom.daro.core.model

import android.content.Context
import android.content.MutableContextWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import droom.daro.core.model.nativetemplate.DaroNativeAdTemplate

/**
 * Binder class that contains view id's inside inflated view for native ad.
 * Every view id is nullable except `view` and `adChoicePlacement`.
 * Please note that only defined views will show native ad properties.
 * If you don't set call-to-action view, users won't be able to navigate to target url.
 */
class DaroNativeAdBinder private constructor(
    val view: View,
    @param:IdRes val titleViewId: Int?,
    @param:IdRes val bodyViewId: Int?,
    @param:IdRes val callToActionViewId: Int?,
    @param:IdRes val iconViewId: Int?,
    @param:IdRes val mediaViewGroupId: Int?,
    val adChoicePlacement: DaroNativeAdChoicePlacement
) {
    class Builder {
        private val view: View
        @IdRes private var titleViewId: Int? = null
        @IdRes private var bodyViewId: Int? = null
        @IdRes private var callToActionViewId: Int? = null
        @IdRes private var iconViewId: Int? = null
        @IdRes private var mediaViewGroupId: Int? = null
        /**
         * A placement is always set, so build never yields a binder without one.
         */
        private var adChoicePlacement = DaroNativeAdChoicePlacement.BOTTOM_RIGHT

        constructor(view: View) {
            this.view = view
        }

        constructor(context: Context, @LayoutRes layoutId: Int) {
            // Cloning the inflater with a MutableContextWrapper lets the view's base context be
            // replaced later without inflating again. Passing a null root means layout params from
            // the root tag are dropped.
            this.view = LayoutInflater.from(context)
                .cloneInContext(MutableContextWrapper(context))
                .inflate(layoutId, null)
        }

        /**
         * No ids are validated here; an id missing from the view only surfaces when the ad is
         * rendered.
         */
        fun build(): DaroNativeAdBinder {
            return DaroNativeAdBinder(
                view,
                titleViewId,
                bodyViewId,
                callToActionViewId,
                iconViewId,
                mediaViewGroupId,
                adChoicePlacement
            )
        }

        /**
         * Sets ChildView's id for title.
         * If you don't call this method, the view for the title will "not be rendered".
         * @param id Child ID, the id of TextView
         */
        fun setTitleViewId(@IdRes id: Int): Builder {
            // Calling a setter again overwrites the earlier id; there is no way to clear it back
            // to null.
            titleViewId = id
            return this
        }

        /**
         * Sets ChildView's id for body TextView.
         * If you don't call this method, the view for the TextView will "not be rendered".
         * @param id Child ID, the id of TextView
         */
        fun setBodyTextViewId(@IdRes id: Int): Builder {
            bodyViewId = id
            return this
        }

        /**
         * Sets ChildView's id for icon ImageView.
         * If you don't call this method, the view for the ImageView will "not be rendered".
         * @param id Child ID, the id of ImageView
         */
        fun setIconViewId(@IdRes id: Int): Builder {
            iconViewId = id
            return this
        }

        /**
         * Sets ChildView's id for media view.
         * If you don't call this method, the AD cover will "not be rendered".
         * @param id Child id of parent ViewGroup that contains the AD cover.
         */
        fun setMediaViewGroupId(@IdRes id: Int): Builder {
            mediaViewGroupId = id
            return this
        }

        /**
         * Sets ChildView's id for call-to-action view.
         * If you don't call this method, the view won't be rendered and the user
         * won't be able to navigate to the link.
         * @param id Child ID, the id of View for navigating
         */
        fun setCallToActionViewId(@IdRes id: Int): Builder {
            callToActionViewId = id
            return this
        }

        /**
         * Sets placement of the ChildView with ad choices icon.
         * Call it if you want to change the position from default setting.
         * Default position will be set to bottom-right, if you don't set the argument.
         * @param placement Position of inner DaroAdChoiceView
         */
        fun setAdChoicePlacement(placement: DaroNativeAdChoicePlacement): Builder {
            adChoicePlacement = placement
            return this
        }
    }

    companion object {
        fun fromTemplate(context: Context, template: DaroNativeAdTemplate): DaroNativeAdBinder? {
            // The template receives a fresh MutableContextWrapper rather than the raw context,
            // matching the layout constructor of Builder. A null result comes from the template
            // itself.
            return template.buildNativeAdBinder(MutableContextWrapper(context))
        }
    }
}
