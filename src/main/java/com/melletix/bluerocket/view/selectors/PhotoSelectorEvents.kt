/*
 * Wraps a ButtonProgressBinding layout made of an image, an action button whose text comes from
 * the caption attribute, and a progress bar that setOverlayVisible shows or hides over it.
 */
package com.melletix.bluerocket.view.selectors

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import analytics.EventBucketer
import app.ui.binding.ButtonProgressBinding
import app.ui.theme.ThemeResourceIds
import app.ui.util.ImageLoader
import app.viewutil.setVisible

class PhotoSelectorEvents(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private val binding = ButtonProgressBinding.inflate(LayoutInflater.from(context), this, true)

    val imageView: ImageView get() = binding.iconImage

    init {
        readAttributes(context, attrs)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        // When the view is created without attributes, the button keeps the text from its layout.
        attrs ?: return
        context.obtainStyledAttributes(attrs, ThemeResourceIds.PhotoSelectorEvents).apply {
            binding.actionButton.setText(getString(ThemeResourceIds.PhotoSelectorEvents_caption))
            recycle()
        }
    }

    fun loadImage(uri: Uri?, url: String? = null) {
        // The optional url only selects a bucket through EventBucketer, and the image itself is
        // loaded from uri, with ImageLoader handling the placeholder.
        val bucket = EventBucketer.bucketFor(url)
        ImageLoader.loadUriWithPlaceholder(binding.iconImage, uri, bucket)
    }

    fun setCaptionVisible(visible: Boolean) {
        binding.actionButton.setVisible(visible)
    }

    fun setImageResource(@DrawableRes resId: Int) {
        binding.iconImage.setImageResource(resId)
    }

    fun setOverlayVisible(visible: Boolean) {
        binding.progressBar.setVisible(visible)
    }
}
