/*
 * Builds a Google NativeAdView around a caller-supplied layout described by DaroNativeAdBinder. It
 * fills the headline, body, icon, call-to-action and media slots from a NativeAd and registers
 * them with the ad view. Each slot is looked up by id inside binder.view and skipped when its id
 * is null. Views are created on a MutableContextWrapper over the activity context, which
 * DaroANativeViewAd.destroy later repoints to the application context. setNativeAd runs last,
 * after all asset views are assigned.
 */
package droom.daro.mediation.nativead

import android.content.Context
import android.content.MutableContextWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.Target
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import droom.daro.core.model.DaroNativeAdBinder

object NativeAdViewBuilder {

    fun createAdView(
        binder: DaroNativeAdBinder,
        activityContext: Context,
        ad: NativeAd
    ): NativeAdView {
        // The wrapper lets the base context be swapped later without recreating views. The
        // binder's own view is repointed too when it was built on such a wrapper.
        val contextWrapper = MutableContextWrapper(activityContext)
        (binder.view.context as? MutableContextWrapper)?.baseContext = activityContext
        val view = NativeAdView(contextWrapper)

        //addchild views
        if (binder.view.parent != null) {
            (binder.view.parent as ViewGroup).removeView(binder.view)
        }
        // A view may have only one parent, so binder.view is first detached from any earlier
        // container, such as a NativeAdView from a previous binding.
        view.addView(binder.view)

        //set title view
        binder.titleViewId?.let {
            view.headlineView = (binder.view.findViewById<TextView>(it)).apply {
                // A null headline or body simply leaves the text view empty.
                text = ad.headline
            }
        }

        //set body view
        binder.bodyViewId?.let {
            view.bodyView = (binder.view.findViewById<TextView>(it)).apply {
                text = ad.body
            }
        }

        binder.iconViewId?.let {
            view.iconView = (binder.view.findViewById<ImageView>(it)).apply {
                // Clear resource
                try {
                    // Cancels any Glide load still pending on this ImageView from an earlier
                    // binding, so a late image cannot overwrite the new icon. An
                    // IllegalStateException from Glide here is ignored.
                    Glide.with(contextWrapper.applicationContext).clear(this)
                } catch (e: IllegalStateException) {
                    // ignored
                }

                setImageDrawable(null)
                // With neither a drawable nor a uri, the icon stays blank. A ready drawable is
                // used directly. The Throwable thrown when only a uri exists routes that case into
                // the Glide fallback below.
                if (ad.icon?.drawable == null && ad.icon?.uri == null) {
                    // no icon
                } else {
                    try {
                        ad.icon?.drawable?.let { setImageDrawable(ad.icon?.drawable) } ?: throw(Throwable("Drawable is not exist"))
                    } catch (throwable: Throwable) {
                        try {
                            val context = context.applicationContext
                            Glide.with(context).clear(this)
                            // The fallback loads the uri at its original size, with no disk cache,
                            // animation or transformation. Any exception during setup leaves the
                            // icon empty.
                            Glide.with(context)
                                .load(ad.icon?.uri)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .dontAnimate()
                                .dontTransform()
                                .override(Target.SIZE_ORIGINAL)
                                .listener(GlideErrorListener())
                                .into(this)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            setImageDrawable(null)
                        }
                    }
                }
            }
        }

        binder.callToActionViewId?.let {
            (binder.view.findViewById<TextView>(it)).apply {
                text = ad.callToAction
                // A tap on the call-to-action text is forwarded to binder.view via performClick,
                // because the whole binder view is what gets registered as the call-to-action
                // below.
                setOnClickListener { v -> clickView(binder, v) }
            }
        }
        // This is assigned even when callToActionViewId is null, so the whole layout acts as the
        // click target.
        view.callToActionView = binder.view

        binder.mediaViewGroupId?.let { mediaViewId ->
            binder.view.findViewById<ViewGroup>(mediaViewId).apply {
                // Views from an earlier binding are removed, so the container holds a single
                // MediaView that fills it.
                removeAllViews()
                val mediaView = MediaView(contextWrapper).apply {
                    setMediaContent(ad.mediaContent)
                }
                addView(
                    mediaView,
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                )
                view.mediaView = mediaView
            }
        }
        // Registering the ad after all assignments lets the NativeAdView see every asset view set
        // above.
        view.setNativeAd(ad)
        return view
    }

    private fun clickView(binder: DaroNativeAdBinder, view: View) {
        binder.view.performClick()
    }
}
