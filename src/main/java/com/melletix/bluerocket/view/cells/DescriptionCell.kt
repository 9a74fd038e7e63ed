/*
 * A description block with a title and a collapsible body limited to MAX_LINES, plus a button that
 * toggles between collapsed and expanded. The init steps run in order: the attributes set the
 * title, the body and the two button labels, and then the click handler and the layout listener
 * are attached. The collapsed flag is shared state: expand and collapse change it,
 * setReadMoreTexts reapplies it, and the layout listener reads it.
 */
package com.melletix.bluerocket.view.cells

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.ui.binding.TripleLabelBinding
import app.ui.theme.ColorAttrs
import app.ui.theme.ThemeResourceIds
import app.ui.util.setOnClickListenerSafe
import app.viewutil.hide
import app.viewutil.setTextOrHide
import app.ui.util.resolveThemeAttribute

class DescriptionCell(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    companion object {
        private const val MAX_LINES = 3
    }

    private val binding = TripleLabelBinding.inflate(LayoutInflater.from(context), this)

    private var collapsed = true
    private var expandedText: String? = null
    private var collapsedText: String? = null
    private var description: String? = null

    init {
        initView()
        applyAttributes(context, attrs)
        setupReadMore()
        observeLayout()
    }

    /**
     * Hides the read-more button depending on the laid-out description text.
     */
    private fun observeLayout() {
        binding.firstLabel.viewTreeObserver.addOnGlobalLayoutListener {
            // The button is hidden only while collapsed and only when the laid-out text equals the
            // stored description. The listener never shows the button again; setDescription does
            // that.
            if (description.contentEquals(binding.firstLabel.layout?.text) && collapsed) {
                binding.readMoreButton.hide()
            }
        }
    }

    private fun setupReadMore() {
        binding.readMoreButton.setOnClickListenerSafe {
            if (collapsed) expand() else collapse()
        }
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {

        val ta = context.obtainStyledAttributes(attrs, ThemeResourceIds.CellDescription)

        setDescriptionTitle(ta.getString(ThemeResourceIds.CellDescription_descriptionTitle))

        setDescription(ta.getString(ThemeResourceIds.CellDescription_description))

        setReadMoreTexts(
            collapsedText = ta.getString(ThemeResourceIds.CellDescription_readMoreText),
            expandedText = ta.getString(ThemeResourceIds.CellDescription_readLessText)
        )

        binding.readMoreButton.text = collapsedText

        ta.recycle()
    }

    private fun initView() {
        orientation = VERTICAL
        setBackgroundColor(
            context.resolveThemeAttribute(ColorAttrs.cellBackground)
        )
    }

    fun setReadMoreTexts(
        collapsedText: String?,
        expandedText: String?
    ) {
        this.collapsedText = collapsedText
        this.expandedText = expandedText

        // Reapplies the current state so that the button shows the new label straight away,
        // without changing the line limit.
        if (collapsed) {
            collapse()
        } else {
            expand()
        }
    }

    fun expand() {
        collapsed = false

        // Int.MAX_VALUE removes the line limit. The ellipsize setting from collapse stays in
        // place.
        binding.firstLabel.maxLines = Int.MAX_VALUE
        binding.readMoreButton.text = expandedText
    }

    fun collapse() {
        collapsed = true

        binding.firstLabel.maxLines = MAX_LINES
        binding.firstLabel.ellipsize = TextUtils.TruncateAt.END
        binding.readMoreButton.text = collapsedText
    }

    /**
     * A null text is ignored. Each new description makes the button visible again and returns the
     * block to three lines.
     */
    fun setDescription(text: String?) {
        text?.let {
            description = it
            binding.firstLabel.text = it
            binding.readMoreButton.visibility = View.VISIBLE
            collapse()
        }
    }

    fun setDescriptionTitle(title: String?) {
        binding.secondLabel.setTextOrHide(title)
    }
}
