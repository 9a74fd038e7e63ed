/*
 * Renders one FeedElem as a feed row and turns likes into callbacks. bind fills the title,
 * message, badge, time, icon, like controls and card from the element and keeps it for later
 * clicks. A double tap on the row or a tap on the like button reports the new state through
 * onLikeAction as a Pair of this view and the flag. like and unlike change the stored element and
 * redraw its count, and revertLikeState flips the button back.
 */
package com.melletix.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Pair
import android.util.TypedValue
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import com.melletix.R
import com.melletix.data.model.feed.FeedElem
import com.melletix.presentation.generic.BadgeType
import com.melletix.utils.isValidEmojiInput
import com.melletix.utils.Logger
import com.melletix.utils.SpanLinkMovementMethod
import com.melletix.utils.SpannedTextFormatter
import com.melletix.utils.StringUtils
import com.melletix.utils.VibrationUtils
import com.melletix.utils.formatTimeAgo
import app.extensions.ifNotBlank
import app.extensions.findActivity
import app.extensions.hide
import app.extensions.isVisible as isShowing
import app.extensions.show
import app.ui.util.ImageLoader
import kotlinx.android.synthetic.main.view_feed_elem.view.*
import like.OnLikeListener
import like.BaseLikeButton
import app.navigation.AppNavigator

class FeedElemView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet
) : FrameLayout(context, attrs) {

	private val gestureDetector: GestureDetector
	var feedElem: FeedElem? = null
	var onLikeAction: ((Pair<FeedElemView, Boolean>) -> Unit)? = null
	var onTextDeepLink: ((url: String, displayText: String) -> Unit)? = null
	var onImageDeepLink: ((url: String) -> Unit)? = null

	/**
	 * The lambda reads onTextDeepLink when a link is tapped, so the callback can be assigned after
	 * construction.
	 */
	private var textFormatter: SpannedTextFormatter? =
		SpannedTextFormatter(context) { url, displayText ->
			onTextDeepLink?.invoke(url, displayText)
		}

	init {
		// Inflation comes first because setupListeners registers on v2_elem_like straight away.
		LayoutInflater.from(context).inflate(R.layout.view_feed_elem, this)

		gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
			override fun onDoubleTap(e: MotionEvent): Boolean {
				// An already liked button is unliked and reported as false at once with no
				// animation; otherwise liking goes through animateLike.
				if (v2_elem_like.isLiked) {
					v2_elem_like.setLiked(false)
					notifyLikeAction(false)
				} else {
					animateLike()
				}
				return true
			}

			override fun onDoubleTapEvent(e: MotionEvent): Boolean {
				return true
			}

			// Returning true consumes the down event, which the row needs in order to keep getting
			// the taps that make up a double tap.
			override fun onDown(e: MotionEvent): Boolean {
				return true
			}
		})

		setupListeners()
	}

	private fun animateLike() {
		// Clicks the like button, then squeezes the row to 95% wide and 92% high over 220 ms and
		// springs back over 180 ms, vibrating once the rebound ends.
		v2_elem_like.performClick()

		// jump-like animation
		animate()
			.scaleY(0.92f)
			.scaleX(0.95f)
			.setInterpolator(DecelerateInterpolator())
			.setDuration(220)
			.withEndAction {
				animate()
					.scaleY(1f)
					.scaleX(1f)
					.setInterpolator(OvershootInterpolator(3.5f))
					.setDuration(180)
					.withEndAction {
						VibrationUtils.vibrateShort(context)
					}
			}
	}

	private fun setupListeners() {
		setOnTouchListener { _, event ->
			gestureDetector.onTouchEvent(event)
		}

		v2_elem_like.setOnLikeListener(object : OnLikeListener {
			override fun onLike(likeButton: BaseLikeButton) {
				notifyLikeAction(true)
			}

			override fun onUnlike(likeButton: BaseLikeButton) {
				notifyLikeAction(false)
			}
		})
	}

	private fun openImageDeepLink(imageUrl: String?) {
		imageUrl.ifNotBlank { onImageDeepLink?.invoke(it) }
	}

	private fun setIcon(imageUrl: String?) {
		ImageLoader.loadUrl(icon, imageUrl, ImageLoader.defaultError)
	}

	private fun notifyLikeAction(like: Boolean) {
		onLikeAction?.invoke(Pair(this, like))
	}

	private fun updateLikeCount(likeCount: Long) {
		// The label shows the abbreviated count, but the plural form comes from the raw count, so
		// 1 picks the singular wording; zero or less hides the label.
		if (likeCount > 0) {
			val abbreviatedNumber =
				StringUtils.abbreviateNumber(likeCount.toDouble()).trim()
			v2_elem_like_count.text = resources.getQuantityString(
				R.plurals.app_feed_number_like,
				likeCount.toInt(),
				abbreviatedNumber
			)
			if (!v2_elem_like_count.isShowing()) {
				v2_elem_like_count.show()
			}

			// Set again on each update; it reads feedElem at click time and opens likes only with
			// a host Activity and a non-empty id.
			v2_elem_like_count.setOnClickListener {
				val act: Activity? = this@FeedElemView.findActivity()
				if (act != null && feedElem?.id?.isNotEmpty() == true) {
					AppNavigator.getInstance().openLikes(act, feedElem?.id!!)
				}
			}
		} else if (v2_elem_like_count.isShowing()) {
			v2_elem_like_count.hide()
		}
	}

	fun bind(feedElem: FeedElem) {
		// Each part below is shown or hidden, so a reused view keeps nothing from its previous
		// element.
		this.feedElem = feedElem

		feedElem.title?.let { title ->
			v2_elem_title.text = textFormatter?.toSpannable(title)
			v2_elem_title.movementMethod = SpanLinkMovementMethod.getInstance()
			v2_elem_title.show()
		} ?: run {
			v2_elem_title.hide()
		}

		feedElem.message?.let { message ->
			if (!message.text.isNullOrBlank()) {
				v2_elem_text.text = textFormatter?.toSpannable(message)
				v2_elem_text.movementMethod = SpanLinkMovementMethod.getInstance()
				v2_elem_text.show()
			} else {
				v2_elem_text.hide()
			}
		} ?: run {
			v2_elem_text.hide()
		}

		// Show badge icon if applicable
		BadgeType.parseOrNull(feedElem.badge)?.let { type ->
			verified_badge.setImageResource(type.stringRes)
			verified_badge.show()
		} ?: run {
			verified_badge.hide()
		}

		val textSizeMedium = resources.getDimension(R.dimen.text_size_l)
		val textSizeJumbo = resources.getDimension(R.dimen.text_size_xl)

		// Runs after the body is set: trimmed text accepted by isValidEmojiInput gets
		// text_size_xl, anything else text_size_l.
		v2_elem_text.setTextSize(
			TypedValue.COMPLEX_UNIT_PX,
			if (v2_elem_text.text?.trim().isValidEmojiInput()) textSizeJumbo else textSizeMedium
		)

		v2_elem_time.text = formatTimeAgo(feedElem.unixTimestamp)

		setIcon(feedElem.imageThumbnailUrl)

		// A null isLikeable hides both the button and the count.
		if (feedElem.isLikeable == true) {
			updateLikeCount(feedElem.likeCount)
			v2_elem_like.show()
			v2_elem_like.setLiked(feedElem.likedByMe)
		} else {
			v2_elem_like.hide()
			v2_elem_like_count.hide()
		}

		icon.setOnClickListener {
			openImageDeepLink(feedElem.imageDeeplink)
		}

		if (feedElem.hasGalvoRia == true) {
			v2_elem_card.show()
		} else {
			v2_elem_card.hide()
		}
	}

	fun like() {
		// With no element bound, the count is treated as 0 and the label stays hidden.
		feedElem?.like()
		updateLikeCount(feedElem?.likeCount ?: 0)
	}

	fun unlike() {
		feedElem?.unlike()
		updateLikeCount(feedElem?.likeCount ?: 0)
	}

	fun disableInteractions() {
		v2_elem_like.isEnabled = false
		v2_elem_hotspot.isEnabled = false
	}

	fun enableInteractions() {
		v2_elem_like.isEnabled = true
		v2_elem_hotspot.isEnabled = true
	}

	fun revertLikeState() {
		Logger.d("FEED", "*Error in like, undoing liked-by me ${v2_elem_like.isLiked}")
		// Only flips the button; it neither calls notifyLikeAction nor touches the count label.
		v2_elem_like.setLiked(!v2_elem_like.isLiked)
	}


}
