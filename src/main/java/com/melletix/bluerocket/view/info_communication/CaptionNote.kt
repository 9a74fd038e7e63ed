/*
 * A LinearLayout that wraps a single text view for explanatory captions that can hold links.
 * Inflation reads the text, alignment and optional colour, and installs link movement. TextAlign
 * values map to text gravity and back, and click listeners are forwarded to the inner text view.
 */
package com.melletix.bluerocket.view.info_communication

import android.content.Context
import android.text.method.LinkMovementMethod
import android.text.method.MovementMethod
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import app.ui.binding.SingleTextBinding
import app.ui.theme.ThemeResourceIds
import app.extensions.layoutInflater
import app.ui.util.setOnClickListenerSafe

/**
 * The [CaptionNote] is an explanatory text with some link in it. We can use it to give some explanation to the user.
 */
class CaptionNote(
  context: Context,
  attrs: AttributeSet?
) : LinearLayout(
  context,
  attrs
) {
  private val binding = SingleTextBinding.inflate(layoutInflater, this)

  init {
    applyAttributes(context, attrs)
  }

  private fun applyAttributes(context: Context, attrs: AttributeSet?) {
    val array = context.obtainStyledAttributes(attrs, ThemeResourceIds.CaptionNote)

    // A missing text attribute becomes an empty string, because setText takes a non-null value.
    setText(array.getString(ThemeResourceIds.CaptionNote_text) ?: "")
    // Makes links in the text respond to taps; setMovementMethod can replace it later.
    binding.text.movementMethod = LinkMovementMethod.getInstance()

    // Sets the align
    applyTextAlign(array.getInt(ThemeResourceIds.CaptionNote_textAlign, TextAlign.CENTER.ordinal))

    // Sets the color
    val color = array.getColor(ThemeResourceIds.CaptionNote_textColor, -2)
    // -2 is the default for an absent colour attribute, so the text keeps its layout colour.
    if (color != -2) {
      binding.text.setTextColor(color)
    }

    array.recycle()
  }

  private fun applyTextAlign(ordinal: Int) {
    // The attribute is compared with enum ordinals (LEFT=0, CENTER=1). For example, 1 gives
    // CENTER, which is also the default, and 2 throws.
    val align = when (ordinal) {
      TextAlign.CENTER.ordinal -> TextAlign.CENTER
      TextAlign.LEFT.ordinal -> TextAlign.LEFT
      else -> throw IllegalStateException("Not supported align type")
    }

    setTextAlign(align)
  }

  fun getMovementMethod(): MovementMethod = binding.text.movementMethod

  fun getText(): CharSequence = binding.text.text

  fun getTextAlign(): TextAlign {
    // Gravity must equal LEFT (alone or with the TOP flag the text view adds) or CENTER exactly.
    // Any other value throws.
    return when (binding.text.gravity) {
      Gravity.LEFT, Gravity.LEFT or Gravity.TOP -> TextAlign.LEFT
      Gravity.CENTER -> TextAlign.CENTER
      else -> throw IllegalStateException("Not supported gravity type")
    }
  }

  fun setMovementMethod(value: MovementMethod) {
    binding.text.movementMethod = value
  }

  /**
   * The listener is attached to the inner text view through setOnClickListenerSafe, not to this
   * layout.
   */
  override fun setOnClickListener(listener: OnClickListener?) {
    binding.text.setOnClickListenerSafe(listener)
  }

  fun setText(value: CharSequence) {
    binding.text.text = value
  }

  /**
   * Round-trips with getTextAlign: LEFT becomes Gravity.LEFT, which getTextAlign accepts alone or
   * with TOP.
   */
  fun setTextAlign(value: TextAlign) {
    val gravity = when (value) {
      TextAlign.LEFT -> Gravity.LEFT
      TextAlign.CENTER -> Gravity.CENTER
    }

    binding.text.gravity = gravity
  }

  enum class TextAlign {
    LEFT,
    CENTER
  }
}
