package app.feed.likes

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melletix.R
import com.melletix.data.model.feed.LikeUser
import com.melletix.utils.ListSyncAdapter

class LikesAdapter(
    private val users: List<LikeUser>,
    private val onClick: (String) -> Unit
) : ListSyncAdapter<LikeUser>(users) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_like_list, parent, false)

        return LikeUserViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Reads the list held by ListSyncAdapter, not the constructor's users, so rows follow
        // whatever that list holds.
        val user = super.items[position]

        (holder as LikeUserViewHolder).bind(
            user,
            onClick
        )
    }
}
