/*
 * Binds a referral reward row that shows either earned or potential earnings, each with its own
 * title, icon and tint, and then the given amount.
 */
package invite.referrals

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.res.ViewIds
import com.melletix.R

class RewardViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Both branches set the title, the icon and the tint. A recycled row can't keep the other
     * state's look. For example, completed true gives the earnings title and a green amount icon,
     * and false gives the potential title and an orange stopwatch.
     */
    fun bindEarnings(completed: Boolean, amount: String) {
        if (completed) {
            itemView.findViewById<TextView>(ViewIds.rewardTitle).text = itemView.context.getString(R.string.mgm_hub_earnings)
            itemView.findViewById<ImageView>(ViewIds.icon).setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_amount_br))
            ImageViewCompat.setImageTintList(itemView.findViewById(ViewIds.icon),
                    ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.green)))
        } else {
            itemView.findViewById<TextView>(ViewIds.rewardTitle).text = itemView.context.getString(R.string.mgm_hub_potential)
            itemView.findViewById<ImageView>(ViewIds.icon).setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_stopwatch_br))
            ImageViewCompat.setImageTintList(itemView.findViewById(ViewIds.icon),
                    ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.orange)))
        }

        // The amount is shown exactly as passed in, with no formatting here.
        itemView.findViewById<TextView>(ViewIds.amount).text = amount
    }


}
