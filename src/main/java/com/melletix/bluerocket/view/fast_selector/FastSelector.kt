package com.melletix.bluerocket.view.fast_selector

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.children
import app.ui.binding.LinearBinding
import com.melletix.R
import util.resolveThemeAttribute
import util.setOnClickListenerSafe

class FastSelector(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val binding = LinearBinding.inflate(LayoutInflater.from(context), this)
    private var items: List<String> = emptyList()

    init {
        val backgroundColor = context.resolveThemeAttribute(R.attr.surfaceColor)
        setBackgroundColor(backgroundColor)
        elevation = resources.getDimensionPixelSize(R.dimen.fastSelectorElevation).toFloat()
    }

    /**
     * Listeners go only on the row views that exist now. A later setItems replaces those views, so
     * a selection mode must be set again after it. The index counts TextView children in layout
     * order.
     */
    private fun setOnEachItemClick(onClickAction: (Int) -> Unit) {
        binding.fastSelectorLayout.children
            .filterIsInstance<TextView>()
            .forEachIndexed { index, textView ->
                textView.setOnClickListenerSafe { onClickAction(index) }
            }
    }

    fun setItems(items: List<String>) {
        this.items = items

        // Old rows are removed so that the child count matches the new list one to one.
        binding.fastSelectorLayout.removeAllViews()
        items.forEach { _ ->
            inflate(context, R.layout.fast_selector_item, binding.fastSelectorLayout)
        }
        // The child at position index shows items[index]. The click handlers rely on this same
        // mapping.
        binding.fastSelectorLayout.children
            .filterIsInstance<TextView>()
            .forEachIndexed { index, textView ->
                textView.text = items[index]
            }
    }

    fun setSelectionAppendInput(editText: EditText) {
        setOnEachItemClick { index ->
            editText.append(items[index])
        }
    }

    fun setSelectionListener(listener: (Int) -> Unit) {
        setOnEachItemClick(listener)
    }

    fun setSelectionReplaceInput(editText: EditText) {
        setOnEachItemClick { index ->
            editText.setText(items[index])
        }
    }

}
