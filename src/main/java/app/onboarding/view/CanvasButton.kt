/*
 * Builds a square button whose size and position come from a canvas size, and attaches it to the
 * hosting activity's content when constructed. The chosen ButtonColor sets the background
 * drawable, and whether orientation buttons are needed sets how low the button sits. The context
 * must be a non-null AppCompatActivity, or construction throws.
 */
package app.onboarding.view

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import face.guide.ScreenSize as CanvasSize
import com.melletix.R

class CanvasButton (context: Context?, canvasSize: CanvasSize,
                    needsOrientationButtons: Boolean = true,
                     buttonColor: ButtonColor = ButtonColor.GREY) : AppCompatButton(context!!) {

    init {
        when (buttonColor) {
            ButtonColor.GREY -> {
                background = context!!.getDrawable(R.drawable.button_grey)
            }

            ButtonColor.WHITE -> {
                background = context!!.getDrawable(R.drawable.button_white)
            }
        }

        // The button's centre is at 87% of canvas height with orientation buttons, else 80%.
        val verticalAlignmentCoef = if (needsOrientationButtons) {
            0.87
        } else {
            0.8
        }

        // Both sides are 18% of the canvas width, so the button is square; a width of 1000 gives
        // 180 by 180.
        val shutterButtonWidth = (canvasSize.width * 0.18).toInt()
        val shutterButtonHeight = (canvasSize.width * 0.18).toInt()
        val layoutParams = ViewGroup.LayoutParams(
            shutterButtonWidth,
            shutterButtonHeight,
            )

        // Subtracting half the size centres the button; a width of 1000 gives x = 500 - 90 = 410.
        x = (0.5 * canvasSize.width - shutterButtonWidth / 2).toFloat()
        y = (verticalAlignmentCoef * canvasSize.height - shutterButtonHeight / 2).toFloat()

        (context as AppCompatActivity).addContentView(this, layoutParams)
    }
}
