/*
 * Shows selected members in a horizontal RecyclerView and forwards removal events from the adapter
 * to a replaceable callback. Callers push member lists through setMembers and register the handler
 * with setRemoveCallback, in either order.
 */
package com.melletix.bluerocket.view.contact.selectedmembers

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.selectedmembers.SelectedMember
import app.selectedmembers.SelectedMembersAdapter
import app.ui.binding.RecyclerBinding

/**
 * Horizontal list of selected members with a callback for removing one.
 */
class SelectedMembersCell(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs) {

    private val binding = RecyclerBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * The lambda reads removeCallback on each removal, so a handler set later still receives the
     * events.
     */
    private val adapter = SelectedMembersAdapter(emptyList()) { removeCallback.invoke(it) }

    /**
     * Does nothing until setRemoveCallback is called.
     */
    private var removeCallback: (String) -> Unit = { }

    init {
        binding.list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.list.adapter = adapter
    }

    /**
     * Replaces the displayed selected members.
     */
    fun setMembers(members: List<SelectedMember>) {
        adapter.setMembers(members)
    }

    fun setRemoveCallback(callback: (String) -> Unit) {
        removeCallback = callback
    }
}
