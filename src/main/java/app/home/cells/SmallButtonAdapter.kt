/*
 * Shows a list row holding one SmallButton whose text, enabled state, mode and colors come from a
 * SmallButtonModel. createViewHolder builds a padded button. Each bind copies the model onto it
 * and sets a click listener that passes that model to the adapter's callback. The caller can then
 * read fields such as the url from the clicked item.
 */
package app.home.cells

import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import android.view.ViewGroup
import app.extensions.setLayoutSize
import app.ui.util.getDimensionPixelSize
import app.ui.util.resolveThemeAttribute
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.bluerocket.view.buttons.SmallButton
import com.melletix.bluerocket.view.buttons.SmallButtonMode
import text.TextResolver
import text.TextValue

class SmallButtonAdapter(
    private val onClick: (SmallButtonModel) -> Unit
) : AbstractDelegate<SmallButtonAdapter.SmallButtonModel, SmallButtonAdapter.SmallButtonHolder>(
    viewType = R.layout.view_small_button,
    isForViewType = SmallButtonModelMatcher
) {
    override fun createViewHolder(parent: ViewGroup): SmallButtonHolder = SmallButtonHolder(
        button = SmallButton(parent.context).apply {
            setLayoutSize()
            // The same spacing_4x size goes on all four sides.
            val padding = parent.getDimensionPixelSize(R.dimen.spacing_4x)
            setPadding(padding, padding, padding, padding)
        },
        onClick = onClick
    )

    override fun bindViewHolder(
        holder: SmallButtonHolder,
        data: SmallButtonModel,
        position: Int,
        payloads: List<Any>
    ) {
        holder.bind(data)
    }

    class SmallButtonHolder(
        private val button: SmallButton,
        private val onClick: (SmallButtonModel) -> Unit
    ) : DelegateViewHolder(button) {
        fun bind(data: SmallButtonModel) {
            val resources = button.resources
            button.setText(TextResolver.resolve(data.getText(), resources).toString())
            // The listener is replaced on every bind so that it captures the current model. A
            // listener set only at creation would report an earlier item after recycling.
            button.setOnClickListenerSafe { onClick(data) }
            button.isEnabled = data.isEnabled()
            // Mode is applied only when it is set, together with the on-blue flag. When mode is
            // null the flag is not used.
            data.getMode()?.let { mode ->
                button.setMode(mode, data.isOnBlueBackground())
            }
            // backgroundColor holds a theme attribute id. It is resolved against the button's
            // context and passed to the button-specific setter.
            data.getBackgroundColor()?.let { backgroundRes ->
                val context = button.context
                button.setButtonBackgroundColor(
                    context.resolveThemeAttribute(backgroundRes)
                )
            }
            // backgroundColorDelegateRow is also a theme attribute. It is applied through the
            // standard View.setBackgroundColor instead of the button-specific setter.
            data.getBackgroundColorDelegateRow()?.let { backgroundRes ->
                val context = button.context
                button.setBackgroundColor(
                    context.resolveThemeAttribute(backgroundRes)
                )
            }
        }
    }

    data class SmallButtonModel(
        override val listId: String,
        private val text: TextValue,
        @get:JvmName("urlValue") val url: String? = null,
        private val isEnabled: Boolean = true,
        private val backgroundColor: Int? = null,
        private val backgroundColorDelegateRow: Int? = null,
        private val mode: SmallButtonMode? = null,
        private val isOnBlueBackground: Boolean = false
    ) : ListItem {

        override fun getChangePayload(newItem: Any): Any? =
            super.getChangePayload(newItem)


        fun getBackgroundColor(): Int? = backgroundColor

        fun getBackgroundColorDelegateRow(): Int? = backgroundColorDelegateRow

        fun getMode() = mode

        fun getText() = text

        fun getUrl(): String? = url

        fun isEnabled(): Boolean = isEnabled

        fun isOnBlueBackground() = isOnBlueBackground

        override fun toString() =
            "Model(listId=$listId, text=$text, url=$url, isEnabled=$isEnabled, backgroundColor=$backgroundColor" +
                ", backgroundColorDelegateRow=$backgroundColorDelegateRow, mode=$mode, isOnBlueBackground=$isOnBlueBackground)"
    }

    object SmallButtonModelMatcher : (Any) -> Boolean {
        override fun invoke(item: Any) = item is SmallButtonModel
    }
}
