/*
 * Shows a progress row with two amounts. The delegate matches ProgressAmountDelegate.Model items
 * and builds a ProgressBarAmount with equal padding on all sides. On bind the holder picks a color
 * pair from the model's State and sets the bar to a whole-number percentage of current over total.
 * It then writes both amount texts, a background color resolved from a theme attribute, and the
 * subtext.
 */
package com.melletix.bluerocket.delegate

import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import android.view.ViewGroup
import app.extensions.setLayoutSize
import app.ui.util.getDimensionPixelSize
import app.ui.util.resolveThemeAttribute
import com.melletix.R
import text.AmountText
import text.TextValue
import text.resolve
import text.resolveText
import com.melletix.bluerocket.view.rewards_promos.ProgressBarAmount

class ProgressAmountDelegate : AbstractDelegate<ProgressAmountDelegate.Model, ProgressAmountDelegate.ProgressViewHolder>(
    R.layout.view_progress_bar_amount,
    { data -> data is ProgressAmountDelegate.Model }
) {

    override fun createViewHolder(parent: ViewGroup): ProgressViewHolder {
        val progressBar = ProgressBarAmount(parent.context).apply {
            setLayoutSize()
        }
        // One spacing_4x pixel size is applied to all four sides.
        val insets = parent.getDimensionPixelSize(R.dimen.spacing_4x)
        progressBar.setPadding(
            /* left = */ insets,
            /* top = */ insets,
            /* right = */ insets,
            /* bottom = */ insets
        )
        return ProgressViewHolder(progressBar)
    }

    override fun bindViewHolder(
        holder: ProgressViewHolder,
        data: Model,
        position: Int,
        payloads: List<Any>
    ) {
        // Payloads and position are ignored; each bind redraws the full row.
        holder.bind(data)
    }

    class ProgressViewHolder(private val progressBar: ProgressBarAmount) : DelegateViewHolder(progressBar) {

        /**
         * The percentage uses float division and truncates toward zero: 25 of 200 gives 0.125 ×
         * 100 = 12.5, which becomes 12. A zero total returns 0 instead of dividing by zero. The
         * result is not clamped, so 300 of 200 gives 150.
         */
        private fun computeProgressPercent(model: Model): Int {
            val total = model.totalProgress.amount.value.toFloat()
            val current = model.currentProgress.amount.value.toFloat()
            return when (total) {
                0f -> 0
                else -> ((current / total) * 100).toInt()
            }
        }

        private fun applyStateColors(progressBar: ProgressBarAmount, model: Model) {
            // Each state resolves two theme attributes against the bar's context and passes the
            // resulting colors to amountColors as a pair.
            when (model.state) {
                State.IN_PROGRESS -> {
                    progressBar.amountColors(
                        progressBar.context.resolveThemeAttribute(R.attr.verse_main),
                        progressBar.context.resolveThemeAttribute(R.attr.progressbar_track_inprogress)
                    )
                }

                State.EXPIRED -> {
                    progressBar.amountColors(
                        progressBar.context.resolveThemeAttribute(R.attr.progressbar_indicator_disabled),
                        progressBar.context.resolveThemeAttribute(R.attr.progressbar_track_disabled)
                    )
                }

                State.ABOUT_TO_EXPIRE -> {
                    progressBar.amountColors(
                        progressBar.context.resolveThemeAttribute(R.attr.pumpkin_main),
                        progressBar.context.resolveThemeAttribute(R.attr.pumpkin_light)
                    )
                }
            }
        }

        fun bind(model: Model) {
            progressBar.apply {
                applyStateColors(this, model)
                setProgress(computeProgressPercent(model))

                // Set the amount texts
                setTotalAmount(model.totalProgress.resolve(context.resources).toString())
                setCurrentAmount(model.currentProgress.resolve(context.resources).toString())

                // Set the background color
                setBackgroundColor(context.resolveThemeAttribute(model.backgroundColor))

                // Set the subtext, or clear it when none is given
                setSubtext(model.subtext?.resolveText(context.resources)?.toString() ?: "")
            }
        }
    }

    // Chooses the color pair applied in applyStateColors.
    enum class State {
        IN_PROGRESS, ABOUT_TO_EXPIRE, EXPIRED
    }

    // currentProgress and totalProgress serve twice: amount.value feeds the percentage and the
    // resolved text is displayed; backgroundColor defaults to the verse_highlighted_background
    // attribute.
    data class Model(
        override val listId: String,
        val currentProgress: AmountText,
        val totalProgress: AmountText,
        val state: State,
        val subtext: TextValue? = null,
        val backgroundColor: Int = R.attr.verse_highlighted_background
    ) : ListItem
}
