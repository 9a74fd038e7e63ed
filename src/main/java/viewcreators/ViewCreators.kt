package viewcreators

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView

/**
 * Makes the view for a layout tag named [tagName] in place of the platform inflater.
 */
interface ViewCreator<T : View> {
    val tagName: String

    fun create(context: Context, attrs: AttributeSet?): T
}

/** Layout TextViews come out as AppCompat text views, whatever the host activity. */
object ViewCreator1 : ViewCreator<AppCompatTextView> {
    override val tagName = "TextView"

    override fun create(context: Context, attrs: AttributeSet?) = AppCompatTextView(context, attrs)
}

/** Layout Buttons come out as AppCompat buttons, whatever the host activity. */
object ViewCreator2 : ViewCreator<AppCompatButton> {
    override val tagName = "Button"

    override fun create(context: Context, attrs: AttributeSet?) = AppCompatButton(context, attrs)
}
