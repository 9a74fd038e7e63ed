/*
 * Loads a URL image into a view, skipping null views.
 */
package app.extensions

import android.widget.ImageView
import app.ui.util.ImageLoader

fun ImageView?.loadImage(urlStr: String?) {
    this?.let { ImageLoader.loadUrl(it, urlStr, ImageLoader.defaultError) }
}
