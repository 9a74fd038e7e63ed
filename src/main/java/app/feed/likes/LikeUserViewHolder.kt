/*
 * Binds one LikeUser into a list row: the name, a click that passes the user's id, the avatar and
 * an optional badge. Views are looked up by ViewIds on every bind.
 */
package app.feed.likes

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.extensions.hide
import app.extensions.show
import app.res.ViewIds
import app.ui.util.ImageLoader
import com.melletix.data.model.feed.LikeUser
import com.melletix.presentation.generic.BadgeType

class LikeUserViewHolder(v: View) : RecyclerView.ViewHolder(v) {

    fun bind(
        item: LikeUser,
        onClick: (String?) -> Unit
    ) {

        itemView.findViewById<TextView>(ViewIds.name).text =
            item.name

        itemView.setOnClickListener {
            onClick(item.id)
        }

        // The thumbnail is preferred and the full picture is the fallback. If both are null, the
        // null URL is still passed along with ImageLoader.defaultError.
        val avatarUrl =
            item.pictureThumbnailUrl ?: item.pictureUrl

        ImageLoader.loadUrlWithError(
            itemView.findViewById<ImageView>(ViewIds.icon),
            avatarUrl,
            ImageLoader.defaultError
        )

        val badgeType =
            BadgeType.parseOrNull(item.badge)

        // Both branches set the badge's visibility because RecyclerView reuses holders. Without
        // the hide, a row reused from a badged user would keep that badge.
        if (badgeType != null) {
            itemView.findViewById<ImageView>(ViewIds.badge)
                .setImageResource(badgeType.stringRes)
            itemView.findViewById<ImageView>(ViewIds.badge)
                .show()
        } else {
            itemView.findViewById<ImageView>(ViewIds.badge)
                .hide()
        }
    }
}
