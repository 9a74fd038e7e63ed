/*
 * Binds one blocked-contact row: shows the name, loads the thumbnail with the default error image,
 * and makes the unblock view report this contact.
 */
package blockedcontacts

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.ViewIds
import app.ui.util.ImageLoader
import com.melletix.data.model.contacts.Contact

internal class BlockedUserViewHolder(v: View) : RecyclerView.ViewHolder(v) {

    fun bind(blockedUser: Contact, onUnblockUser: (Contact) -> Unit) {
        itemView.findViewById<TextView>(ViewIds.name).text = blockedUser.name

        val thumbnail = blockedUser.thumbnailUrl
        ImageLoader.loadUrlWithError(itemView.findViewById<ImageView>(ViewIds.icon), thumbnail, ImageLoader.defaultError)

        // The listener is replaced on every bind, so a recycled row reports the contact it now
        // shows.
        itemView.findViewById<TextView>(ViewIds.unblock).setOnClickListener { onUnblockUser(blockedUser) }
    }
}
