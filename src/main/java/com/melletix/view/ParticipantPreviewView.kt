/*
 * Shows a formatted participant label and up to three contact thumbnails, with an optional
 * overflow count, in a clickable row inflated from a binding. setParticipants hides every slot
 * before filling them, so each call replaces what the previous one showed.
 */
package com.melletix.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.melletix.R
import com.melletix.data.model.event.EventContact
import app.binding.ViewParticipantsBinding
import app.ui.util.ImageLoader

class ParticipantPreviewView(context: Context, val attrs: AttributeSet?
) : FrameLayout(context, attrs) {

	companion object
	
	private val binding = ViewParticipantsBinding.inflate(LayoutInflater.from(context), this, true)

	init {
		setupView()
	}

	private fun setupView() {
		isClickable = true
		background = ContextCompat.getDrawable(context, R.drawable.element_selector)
	}

	private fun hideAllParticipants() {
		binding.guest1.visibility = View.GONE
		binding.guestCount.visibility = View.GONE
		binding.participant2.visibility = View.GONE
		binding.participant3.visibility = View.GONE
	}

	private fun loadThumbnail(view: ImageView, url: String?) {
		ImageLoader.loadUrl(view, url, ImageLoader.defaultError)
	}

	fun setParticipants(@StringRes text: Int, count: Int, participants: List<EventContact>, overflow: Int = 0) {
		// The count is passed as a string, so the resource's placeholder receives its text form.
		binding.participantsLabel.text = context.getString(text, count.toString())
		hideAllParticipants()
		val eventContacts = participants
		var imageViewIndex = 0
		// With an overflow count shown, thumbnails start from the second slot
		if (eventContacts.size < 3 && overflow > 0) {
			// Only below three contacts: with three, every slot holds a thumbnail and the overflow
			// is not shown. For example 2 contacts and overflow 5 show "5" with thumbnails in
			// participant2 and participant3, while guest1 stays hidden.
			binding.guestCount.visibility = View.VISIBLE
			binding.guestCount.text = overflow.toString()
			imageViewIndex = 1
		}
		var index = 0
		// Slot index 0 maps to guest1, 1 to participant2 and 2 to participant3; contacts past the
		// third are never shown.
		while (index < 3 && index < eventContacts.size) {
			val contact = eventContacts[index].contact
			val imageView = when (imageViewIndex) {
				1 -> binding.participant2
				2 -> binding.participant3
				else -> binding.guest1
			}
			imageView.visibility = View.VISIBLE
			// A null contact passes a null URL to the loader, with its default error image.
			loadThumbnail(imageView, contact?.getThumbnail())
			if (imageViewIndex < 3) {
				++imageViewIndex
			} else {
				break
			}
			++index
		}
	}
}
