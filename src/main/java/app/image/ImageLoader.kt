/*
 * Loads density-specific drawable assets by name from a remote server with Glide, either into an
 * ImageView or into a callback. Both public entry points go through loadImage, which picks a
 * density folder, sets the cache signature from the asset's version in
 * ImageRepository.versioningMap, and adds an optional spinner placeholder and error fallback. It
 * then picks the view target or the callback target. The version is read when each request is
 * built, so loads started before the map is filled use the default signature.
 */
package app.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import com.bumptech.glide.util.Util
import com.gpt.myquyou.R

class ImageLoader(
    private val context: Context,
    private val imageRepository: ImageRepository
) {
    /**
     * JvmOverloads gives Java callers overloads for the defaulted trailing parameters.
     */
    @JvmOverloads
    fun loadIntoView(
        targetView: ImageView,
        assetName: String,
        context: Context? = null,
        showLoader: Boolean = true,
        showError: Boolean = true,
    ) {
        loadImage(targetView, assetName, context, showLoader, showError, null)
    }

    /**
     * The result is delivered only through the callback, with no spinner and no error fallback,
     * and only when the load succeeds.
     */
    @JvmOverloads
    fun loadAsync(
        assetName: String,
        context: Context? = null,
        callback: (drawable: Drawable) -> Unit,
    ) {
        loadImage(null, assetName, context, false, false, callback)
    }

    /**
     * The context parameter shadows the class field: a non-null argument decides which Glide
     * lifecycle owns the request and hosts the spinner, while this.context always supplies colors,
     * density and dimensions.
     */
    private fun loadImage(
        targetView: ImageView?,
        assetName: String,
        context: Context? = null,
        showLoader: Boolean = true,
        showError: Boolean = true,
        callback: ((drawable: Drawable) -> Unit)? = null,
    ) {
        // Worked example: density 2.75 fails the 3.0 check and passes 2.0, giving "-xhdpi"; 1.0
        // maps to the plain drawable folder; 0.75 falls through to "-ldpi".
        val density = this.context.resources.displayMetrics.density
        val dpiFolder = when {
            density >= 4.0 -> "-xxxhdpi"
            density >= 3.0 -> "-xxhdpi"
            density >= 2.0 -> "-xhdpi"
            density >= 1.5 -> "-hdpi"
            density >= 1.0 -> ""
            else -> "-ldpi"
        }

        // The version becomes the request signature, so a new version for a name makes Glide treat
        // the same URL as a new cache entry; names absent from the map all share the default
        // signature.
        val imageVersion = imageRepository.versioningMap[assetName] ?: ""

        // The spinner animates from start() until one of the listener callbacks below stops it; it
        // is null when showLoader is false, which makes the stop calls no-ops.
        val progressDrawable = if (showLoader) CircularProgressDrawable(
            context ?: this.context
        ).apply {
            setColorSchemeColors(ContextCompat.getColor(this@ImageLoader.context, R.color.primary))
            strokeWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                2f,
                this@ImageLoader.context.resources.displayMetrics
            )
            centerRadius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16f,
                this@ImageLoader.context.resources.displayMetrics
            )
            start()
        } else null

        val errorDrawableId = if (showError) R.drawable.img_loader_error else null

        val requestBuilder = Glide
            .with(context ?: this.context)
            .asDrawable()
            .load(app.remote.ServerHost.url("https://static.example/res/drawable$dpiFolder/$assetName"))
            .signature(ObjectKey(imageVersion))
            .placeholder(progressDrawable)
            // The spinner stops once the load ends, with the image or with an error.
            .addListener(object : RequestListener<Drawable> {
                // Returning false from either callback leaves Glide's normal handling in place, so
                // the target still gets the error drawable or the image.
                override fun onLoadFailed(
                    e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean
                ): Boolean {
                    progressDrawable?.stop()
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean
                ): Boolean {
                    progressDrawable?.stop()
                    return false
                }
            })

        // The fallback is a clone of the main request, so it keeps the placeholder, signature and
        // listener, but loads the local resource id; its error and thumbnail are cleared so it
        // cannot fall back again.
        val finalBuilder = if (errorDrawableId != null) {
            requestBuilder.error(
                requestBuilder
                    .clone()
                    .error(null as RequestBuilder<Drawable>?)
                    .thumbnail(null as RequestBuilder<Drawable>?)
                    .load(errorDrawableId as Int)
            )
        } else {
            requestBuilder.error(null as RequestBuilder<Drawable>?)
        }

        // The two public callers never pass both a view and a callback; if both were null, nothing
        // would load.
        if (targetView != null && callback == null) {
            // Throws when called off the main thread, because the request is bound to a view.
            Util.assertMainThread()
            // A scale-type transformation is added only when none is set, transformations are
            // allowed and the view has a scale type; each branch clones, so finalBuilder itself is
            // left unchanged.
            val requestOptions: BaseRequestOptions<*> = if (finalBuilder.isTransformationSet
                || !finalBuilder.isTransformationAllowed
                || targetView.scaleType == null
            ) {
                finalBuilder
            } else {
                when (targetView.scaleType) {
                    ImageView.ScaleType.CENTER_CROP -> {
                        finalBuilder.clone().optionalCenterCrop()
                    }

                    ImageView.ScaleType.CENTER_INSIDE -> {
                        finalBuilder.clone().optionalCenterInside()
                    }

                    ImageView.ScaleType.FIT_CENTER,
                    ImageView.ScaleType.FIT_START,
                    ImageView.ScaleType.FIT_END -> {
                        finalBuilder.clone().optionalFitCenter()
                    }

                    // FIT_XY scales the image to fit inside the view, which then stretches it.
                    ImageView.ScaleType.FIT_XY -> {
                        finalBuilder.clone().optionalCenterInside()
                    }

                    else -> {
                        finalBuilder
                    }
                }
            }

            (requestOptions as RequestBuilder<Drawable>).into(
                when {
                    Bitmap::class.java == Drawable::class.java -> BitmapImageViewTarget(targetView)
                    Drawable::class.java.isAssignableFrom(Drawable::class.java) -> DrawableImageViewTarget(targetView)
                    else -> throw IllegalArgumentException(
                        "Unhandled class: "+ Drawable::class.java + ", try .as*(Class).transcode(ResourceTranscoder)"
                    )
                } as ViewTarget<ImageView, Drawable>
            )
        } else if (callback != null) {
            // Without a placeholder or error drawable from loadAsync, a failed load never reaches
            // the callback.
            finalBuilder.into(DrawableCallback(callback))
        }
    }

    /**
     * Created without a size, so the drawable is requested at its original dimensions.
     */
    private class DrawableCallback(
        private val callback: (Drawable) -> Unit,
    ) : CustomTarget<Drawable>() {
        /**
         * This target keeps no reference to the drawable, so clearing has nothing to release.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
        }

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            callback(resource)
        }
    }
}
