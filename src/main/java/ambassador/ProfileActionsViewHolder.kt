/*
 * Connects a RecyclerView row to a profile actions view. bind passes the profile and the four
 * callbacks given at construction to the row's view, and does nothing when that view is not a
 * ProfileActionsView.
 */
package ambassador

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melletix.data.model.public_profile.PublicProfile
import com.melletix.view.ProfileActionsView

class ProfileActionsViewHolder(
    private val v: View,
    private val avatarAction: ((view: View, avatarUrl: String) -> Unit)?,
    private val primaryAction: ((profile: PublicProfile) -> Unit)?,
    private val secondaryAction: ((profile: PublicProfile) -> Unit)?,
    private val ambassadorAction: () -> Unit
) : RecyclerView.ViewHolder(v) {
    fun bind(profile: PublicProfile?) {
        (v as? ProfileActionsView)?.let {
            it.bind(profile, avatarAction, primaryAction, secondaryAction, ambassadorAction)
        }
    }
}
