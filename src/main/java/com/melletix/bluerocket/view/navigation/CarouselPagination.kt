package com.melletix.bluerocket.view.navigation

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * Row of dots under a carousel: one dot per page, the current page's dot filled in the style's
 * strong colour, the others in its faint colour.
 */
class CarouselPagination @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    enum class Style(val selectedColor: Int, val unselectedColor: Int) {
        DARK(0xFF1E63D6.toInt(), 0xFFBBDEFB.toInt()),
        LIGHT(0xFFFFFFFF.toInt(), 0x66FFFFFF)
    }

    private var style = Style.DARK
    private var pager: ViewPager2? = null

    /** Position of the filled dot. */
    var selectedTabPosition: Int = 0
        private set

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    fun setStyle(style: Style) {
        this.style = style
        refresh()
    }

    fun setupWithPager(pager: ViewPager2) {
        this.pager = pager
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                selectedTabPosition = position
                refresh()
            }
        })
        pager.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = refresh()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = refresh()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = refresh()
        })
        selectedTabPosition = pager.currentItem
        refresh()
    }

    private fun refresh() {
        val count = pager?.adapter?.itemCount ?: 0
        removeAllViews()
        val size = (8 * resources.displayMetrics.density).toInt()
        for (i in 0 until count) {
            val dot = View(context)
            dot.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (i == selectedTabPosition) style.selectedColor else style.unselectedColor)
            }
            addView(dot, LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) })
        }
    }
}
