/*
 * Turns an announcement's title into text, preferring pendingTitle over titleResId.
 */
package announcement

import android.content.Context

fun AnnouncementContent.resolveTitle(context: Context) =
    pendingTitle ?: context.getString(titleResId)
