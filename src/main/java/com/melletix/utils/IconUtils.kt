package com.melletix.utils

import android.content.Context
import android.net.Uri
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.settings.AvatarPlaceholders.AvatarPlaceholderList
import theme.ThemeColors
import app.preferences.AppPreferences
import com.melletix.R
import com.melletix.application.AndroidApplication
import kotlin.math.abs

object IconUtils {
    fun resolveIconUri(url: String?, prefix: String): Uri? {
        if (url.isNullOrEmpty()) return null

        val context = AndroidApplication.getInstance().applicationContext
        val isDark = isDarkMode()

        return if (!url.contains("icon://")) {
            Uri.parse(url)
        } else {
            try {
                val darkSuffix = if (isDark) "_dark" else ""
                val resourceName = url.replace("icon://", prefix) + darkSuffix
                // getIdentifier returns 0 when nothing matches, and the lookups in
                // buildResourceUri then throw, which falls back to tx_alert.
                val resId = context.resources.getIdentifier(
                    resourceName, "drawable", context.packageName
                )
                buildResourceUri(context, resId)
            } catch (e: Exception) {
                e.printStackTrace()
                buildResourceUri(context, R.drawable.tx_alert)
            }
        }
    }

    private fun buildResourceUri(context: Context, resId: Int): Uri {
        return Uri.parse(
            "android.resource://"
                    + context.resources.getResourcePackageName(resId) + '/'
                    + context.resources.getResourceTypeName(resId) + '/'
                    + context.resources.getResourceEntryName(resId)
        )
    }

    fun isDarkMode(): Boolean {
        return AppPreferences.getInstance().isDarkMode()
    }

    fun isFeatureEnabled(): Boolean {
        return AppPreferences.getInstance().isFeatureEnabled()
    }

    fun getPlaceholderColor(contactName: String?): Int {
        if (contactName.isNullOrBlank()) {
            return ThemeColors.defaultError // Default color for empty names
        }
        // Calculate the color based on the hash code of the name
        val colorIndex = abs(contactName.hashCode()) % AvatarPlaceholderList.CONTACT_COLOR_PLACEHOLDERS.size
        return AvatarPlaceholderList.CONTACT_COLOR_PLACEHOLDERS[colorIndex]
    }

    // Connects the top and bottom of the first view to those of the second view, or clears them
    fun applyVerticalConstraints(container: ConstraintLayout, firstViewId: Int, secondViewId: Int, visible: Boolean) {
        val constraintSet = ConstraintSet()
        // Cloning keeps every existing constraint, so only the first view's top and bottom change
        // when applied.
        constraintSet.clone(container)

        if (visible) {
            // 3 and 4 are ConstraintSet.TOP and ConstraintSet.BOTTOM.
            constraintSet.connect(firstViewId, 3, secondViewId, 3)
            constraintSet.connect(firstViewId, 4, secondViewId, 4)
        } else {
            constraintSet.clear(firstViewId, 3)
            constraintSet.clear(firstViewId, 4)
        }

        constraintSet.applyTo(container)
    }
}
