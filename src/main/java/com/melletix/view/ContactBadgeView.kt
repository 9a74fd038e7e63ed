/*
 * Wraps view_contact_badge and exposes its badge text, the badge's visibility and a remotely
 * loaded image. Each setter looks up its child by ViewIds on every call.
 */
package com.melletix.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.melletix.R
import app.ui.util.ImageLoader
import app.res.ViewIds

class ContactBadgeView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    init {
        inflateLayout()
    }
    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.view_contact_badge, this)
    }

    fun setBadge(text: String) {
        findViewById<TextView>(ViewIds.badge).text = text
    }
    fun setBadgeVisibility(visibility: Int) {
        findViewById<TextView>(ViewIds.badge).visibility = visibility
    }

    fun setImage(url: String?) {
        val imageLoader = ImageLoader
        // A null url is passed through unchanged, along with ImageLoader's defaultError.
        imageLoader.loadUrl(findViewById(ViewIds.image), url, imageLoader.defaultError)
    }
}
