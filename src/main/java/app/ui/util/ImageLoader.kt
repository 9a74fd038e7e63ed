/*
 * Loads images into an ImageView through Glide, either circle-cropped or center-cropped, showing a
 * drawable resource while loading, after a failure, or in place of a missing source. The public
 * methods choose the crop and the fallback drawables, then delegate to the private ImageView
 * extensions below. Each extension builds one Glide request and starts it with into(). The
 * exception is loadUrlWithOptions, which builds its request inline and adds no crop.
 */
package app.ui.util

import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import app.ui.theme.ResourceDrawables
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

object ImageLoader {

    /**
     * This is the default drawable for loadUri, loadUrl and loadUrlWithError when the caller
     * passes none.
     */
    private val defaultPlaceholder: Int = ResourceDrawables.placeholder

    val defaultError = ResourceDrawables.error
    val defaultFallback = ResourceDrawables.fallback

    fun loadUri(imageView: ImageView, imageUri: Uri?, placeholder: Int = defaultPlaceholder, transition: DrawableTransitionOptions? = null) {
        // A null Uri skips Glide's remote loading and shows the placeholder, circle-cropped like a
        // loaded image.
        if (imageUri == null) {
            imageView.loadDrawableRes(placeholder)
        } else {
            imageView.loadCircleImage(uri = imageUri, placeholder = placeholder, transition = transition)
        }
    }

    fun loadUrl(imageView: ImageView, imageUrl: String?, placeholder: Int = defaultPlaceholder, transition: DrawableTransitionOptions? = null) {
        // Both a null and an empty string count as missing.
        if (imageUrl.isNullOrEmpty()) {
            imageView.loadDrawableRes(placeholder)
        } else {
            imageView.loadCircleImage(imageUrl, placeholder = placeholder, transition = transition)
        }
    }

    fun loadUrlWithError(imageView: ImageView, imageUrl: String?, @DrawableRes errorImage: Int = defaultPlaceholder) {
        // There is no null check here, so a null url reaches Glide as a null model.
        imageView.loadCircleImage(imageUrl, errorImage = errorImage)
    }

    fun loadUriWithPlaceholder(imageView: ImageView, imageUri: Uri?, placeholder: Int) {
        imageView.loadPlaceholderImage(uri = imageUri, placeholder = placeholder)
    }

    fun loadUrlWithPlaceholder(imageView: ImageView, imageUrl: String?, placeholder: Int) {
        imageView.loadPlaceholderImage(url = imageUrl, placeholder = placeholder)
    }

    fun loadUrlWithOptions(
        imageView: ImageView,
        url: String?,
        placeholder: Int? = null,
        cacheStrategy: DiskCacheStrategy? = null
    ) {
        // This throws IllegalStateException only when both are missing; a url without a
        // placeholder loads with no fallback drawable.
        if (url.isNullOrEmpty() && placeholder == null) {
            error("Trying to load image without url or placeholder")
        }

        var request: RequestBuilder<Drawable> = Glide.with(imageView.context)
            .load(url)
        if (placeholder != null) {
            // The same drawable serves as both the loading image and the error image.
            request = request.placeholder(androidx.core.content.ContextCompat.getDrawable(imageView.context, placeholder))
                .error(androidx.core.content.ContextCompat.getDrawable(imageView.context, placeholder))
        }

        if (cacheStrategy != null) {
            request = request.diskCacheStrategy(cacheStrategy)
        }

        request.into(imageView)
    }


    private fun ImageView.loadCircleImage(
        url: String? = null,
        uri: Uri? = null,
        placeholder: Int? = null,
        errorImage: Int? = null,
        transition: DrawableTransitionOptions? = null
    ) {
        // The url wins over the uri when both are given; if both are null, Glide receives null.
        var request = Glide.with(context)
            .load(url ?: uri)
            .circleCrop()

        // The placeholder takes precedence: when it is set, it also becomes the error image and
        // errorImage is ignored.
        if (placeholder != null) {
            request = request.placeholder(androidx.core.content.ContextCompat.getDrawable(context, placeholder))
                .error(androidx.core.content.ContextCompat.getDrawable(context, placeholder))
        } else if (errorImage != null) {
            request = request.error(androidx.core.content.ContextCompat.getDrawable(context, errorImage))
        }

        if (transition != null) {
            request = request.transition(transition)
        }

        request.into(this)
    }

    /**
     * The drawable is still routed through Glide so it gets the same circle crop as remote images.
     */
    private fun ImageView.loadDrawableRes(@DrawableRes drawableRes: Int) {
        Glide.with(context)
            .load(androidx.core.content.ContextCompat.getDrawable(context, drawableRes))
            .circleCrop()
            .into(this)
    }

    private fun ImageView.loadPlaceholderImage(
        url: String? = null,
        uri: Uri? = null,
        @DrawableRes placeholder: Int
    ) {
        // Unlike loadCircleImage, this passes the resource id straight to Glide and center-crops
        // instead of cropping to a circle.
        Glide.with(context)
            .load(url ?: uri)
            .centerCrop()
            .error(placeholder)
            .placeholder(placeholder)
            .into(this)
    }
}
