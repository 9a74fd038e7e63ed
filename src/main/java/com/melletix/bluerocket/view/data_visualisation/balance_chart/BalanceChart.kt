/*
 * Renders balance items as one view each inside an inflated container, with an expand button shown
 * only when compact mode hides some items. The mode and the texts come from XML attributes read
 * once at construction. setData then rebuilds the container and scales every view against the
 * largest absolute amount, and callers wire the button through setExpandButtonClick.
 */
package com.melletix.bluerocket.view.data_visualisation.balance_chart

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.balance.BalanceChartItem
import app.balance.BalanceChartItemView
import app.ui.binding.SmallButtonLayoutBinding
import com.melletix.R
import app.ui.util.setOnClickListenerSafe
import kotlin.math.abs

class BalanceChart(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Declared before the init block so the inflated views already exist when readAttributes sets
     * the button text.
     */
    private val binding = SmallButtonLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    private lateinit var mode: BalanceMode
    private lateinit var loggedUserText: String

    init {
        readAttributes(context, attrs)
    }

    private fun addItemView(item: BalanceChartItem, maxAmount: Float) {
        val itemView = BalanceChartItemView(context, item, maxAmount, loggedUserText)
        binding.container.addView(itemView)
    }

    /**
     * Uses absolute values so debts and credits share one scale, e.g. amounts -50 and 30 give 50;
     * an empty list gives 0f.
     */
    private fun maxAmount(items: List<BalanceChartItem>): Float {
        return items
            .map { abs(it.amount) }
            .maxOrNull() ?: 0f
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BalanceChart)
        val modeId = typedArray.getInt(R.styleable.BalanceChart_mode, 0)
        // The integer attribute picks the enum by position, so the default 0 selects COMPACT.
        mode = BalanceMode.values()[modeId]
        setExpandButton(typedArray.getString(R.styleable.BalanceChart_expand_button_text))
        loggedUserText = typedArray.getString(R.styleable.BalanceChart_logged_user_text).orEmpty()
        typedArray.recycle()
    }

    private fun setExpandButton(text: String?) {
        binding.expandButton.text = text
        binding.expandButton.visibility = View.GONE
    }

    fun setData(items: List<BalanceChartItem>) {
        // Taken over all items, not just the shown ones, so compact views keep the same scale as
        // the full list.
        val maxAmount = maxAmount(items)
        // Compact mode shows only the first 6 items
        val outputData = when(mode) {
            BalanceMode.COMPACT -> items.take(6)
            BalanceMode.FULL -> items
        }
        // Clearing first makes repeated calls replace the item views rather than append to them.
        binding.container.removeAllViews()
        outputData.forEach { item -> addItemView(item, maxAmount) }
        // E.g. 7 items in compact mode give 6 views and a visible button, while exactly 6 items
        // keep it hidden.
        if (mode == BalanceMode.COMPACT && items.size > 6) {
            binding.expandButton.visibility = View.VISIBLE
        } else {
            binding.expandButton.visibility = View.GONE
        }
    }

    fun setExpandButtonClick(onClickAction: () -> Unit) {
        binding.expandButton.setOnClickListenerSafe { onClickAction() }
    }

    private enum class BalanceMode {
        COMPACT,
        FULL
    }

    companion object

}
