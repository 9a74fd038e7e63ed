/*
 * Fills the group cell contract of GroupCellView with an avatar-and-profile layout. Title,
 * description and icon come from XML attributes at construction. Balance, avatar, selection and
 * click handling are delegated to helpers inherited from the base class and applied to the bound
 * views. Click and long-click handlers are built from observable streams on the root view.
 */
package com.melletix.bluerocket.view.group

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import view.group.GroupCellView
import app.ui.binding.AvatarProfileBinding
import com.melletix.R
import com.jakewharton.rxbinding2.view.clicks
import app.viewutil.longClicks

class GroupCell(context: Context, attrs: AttributeSet?) : GroupCellView(context, attrs) {

    private val binding = AvatarProfileBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        readAttributes(context, attrs)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        // The setters called here write into binding, which is already inflated because its
        // property is declared before the init block.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.GroupCell,)
        val title = typedArray.getString(R.styleable.GroupCell_title)
        setTitle(title)
        val description = typedArray.getString(R.styleable.GroupCell_description)
        setDescription(description)
        val iconId = typedArray.getResourceId(R.styleable.GroupCell_icon, -2)
        setIcon(iconId)
        typedArray.recycle()
    }

    override fun setBalance(description: String, amountText: String, balanceState: GroupCellBalanceState) {
        bindDescription(binding.description, description, amountText, balanceState)
    }

    /**
     * Selection state lives on the root view, so isSelected and setSelected both go through
     * binding.root.
     */
    override fun isSelected(): Boolean = binding.root.isViewSelected

    /**
     * Each call makes a new stream; setOnClickListener passes one to bindClicks.
     */
    fun clickFlow() = binding.root.clicks()

    fun longClickFlow() = binding.root.longClicks()

    override fun setDescription(description: String?) {
        setDescriptionText(binding.description, description)
    }

    override fun setGroupAvatarSrc(avatarSrc: String?) {
        bindAvatar(binding.avatarIcon, binding.avatar, avatarSrc)
    }

    // -2 marks a missing icon attribute
    fun setIcon(iconId: Int) {
        if (iconId != -2) { binding.avatarIcon.setIcon(iconId) }
    }

    override fun setOnClickListener(onClickAction: (View) -> Unit) {
        bindClicks(clickFlow(), onClickAction)
    }

    override fun setOnLongClickListener(onClickAction: (View) -> Unit) {
        bindLongClicks(longClickFlow(), onClickAction)
    }

    override fun setSelected(selected: Boolean) {
        binding.root.setViewSelected(selected)
    }

    override fun setTitle(title: String?) {
        setTitleText(binding.title, title)
    }

}
