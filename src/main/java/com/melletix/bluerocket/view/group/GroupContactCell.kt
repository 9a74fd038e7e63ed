/*
 * Same group cell contract as GroupCell, but built on an avatar-detail layout and reading only the
 * title and description attributes, so it takes no icon. Balance, avatar, selection and click
 * handling go through the inherited helpers of GroupCellView, applied to this layout's views.
 * Clicks arrive as streams from the root view.
 */
package com.melletix.bluerocket.view.group

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import view.group.GroupCellView
import app.ui.binding.AvatarDetailBinding
import com.melletix.R
import com.jakewharton.rxbinding2.view.clicks
import app.viewutil.longClicks

class GroupContactCell(context: Context, attrs: AttributeSet?) : GroupCellView(context, attrs) {

    private val binding = AvatarDetailBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        readAttributes(context, attrs)
    }

    /**
     * Runs from init, after binding is inflated, so setTitle and setDescription can write to its
     * views; absent attributes reach them as null.
     */
    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.GroupContactCell)
        val title = typedArray.getString(R.styleable.GroupContactCell_title)
        setTitle(title)
        val description = typedArray.getString(R.styleable.GroupContactCell_description)
        setDescription(description)
        typedArray.recycle()
    }

    override fun setBalance(description: String, amountText: String, balanceState: GroupCellBalanceState) {
        bindDescription(binding.description, description, amountText, balanceState)
    }

    override fun isSelected(): Boolean = binding.root.isViewSelected

    /**
     * Makes a fresh stream on every call; setOnClickListener and setOnLongClickListener each pass
     * one to the base helpers.
     */
    fun clickFlow() = binding.root.clicks()

    fun longClickFlow() = binding.root.longClicks()

    override fun setDescription(description: String?) {
        setDescriptionText(binding.description, description)
    }

    override fun setGroupAvatarSrc(avatarSrc: String?) {
        bindAvatar(binding.avatarIcon, binding.avatar, avatarSrc)
    }

    override fun setOnClickListener(onClickAction: (View) -> Unit) {
        bindClicks(clickFlow(), onClickAction)
    }

    override fun setOnLongClickListener(onClickAction: (View) -> Unit) {
        bindLongClicks(longClickFlow(), onClickAction)
    }

    /**
     * Selection is stored on the root view, so isSelected reads back what this wrote.
     */
    override fun setSelected(selected: Boolean) {
        binding.root.setViewSelected(selected)
    }

    override fun setTitle(title: String?) {
        setTitleText(binding.title, title)
    }

}
