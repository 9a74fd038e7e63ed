package app.home.cells

import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import android.view.ViewGroup
import app.avatar.AvatarImage
import app.extensions.setLayoutSize
import app.ui.util.resolveThemeAttribute
import app.ui.util.setOnClickListenerSafe
import app.ui.util.toIntOrInvalid
import com.melletix.R
import com.melletix.bluerocket.view.cells.ActionCell
import java.io.Serializable
import text.TextResolver
import text.TextValue

/**
 * Generic action/details cell implementation.
 *
 * The action element shown in the cell depends on the [Model.ActionMode] of the displayed model.
 *
 * @see [ActionCellAdapter.Model]
 * @see [ActionCellAdapter.Model.ActionMode]
 */
class ActionCellAdapter(
    private val onClick: (Model) -> Unit,
) : AbstractDelegate<ActionCellAdapter.Model, ActionCellAdapter.ActionCellViewHolder>(
    R.layout.view_action_cell,
    ActionCellModelMatcher
) {

    private val clicks = PublishSubject.create<Model>()

    override fun createViewHolder(parent: ViewGroup): ActionCellViewHolder {
        return ActionCellViewHolder(
            ActionCell(parent.context).setLayoutSize(),
            clicks,
            onClick
        )
    }

    override fun bindViewHolder(
        holder: ActionCellViewHolder,
        data: Model,
        position: Int,
        payloads: List<Any>
    ) {
        holder.bind(data)
    }

    // Tells whether a list item is handled by this delegate.
    private object ActionCellModelMatcher : (Any) -> Boolean {
        override fun invoke(data: Any): Boolean {
            return data is Model
        }
    }

    class ActionCellViewHolder(
        private val cell: ActionCell,
        clicks: Subject<Model>,
        onClick: (Model) -> Unit
    ) : DelegateViewHolder(cell) {
        /**
         * Set only in bind; the click listener reads it, so a click before the first bind would
         * throw UninitializedPropertyAccessException.
         */
        private lateinit var model: Model

        /**
         * Attached once per holder and always fed the last bound model; the handler runs first,
         * then the model goes to clicks.
         */
        init {
            cell.setOnClickListenerSafe {
                onClick.invoke(model)
                clicks.onNext(model)
            }
        }

        fun bind(data: Model) {
            this.model = data
            cell.setTitle(TextResolver.resolve(data.title, cell.resources).toString())
            cell.setDescription(data.description?.let { TextResolver.resolve(it, cell.resources)?.toString() })
            cell.setLabel(data.label?.let { TextResolver.resolve(it, cell.resources)?.toString() })
            // Color and background are theme attributes resolved against the cell's context, while
            // the icon is passed as is. Missing parts go through toIntOrInvalid, so this call is
            // made even when there is no icon.
            cell.setIconValues(
                iconRes = data.icon?.icon.toIntOrInvalid(),
                tintResId = data.icon?.color?.let { cell.context.resolveThemeAttribute(it) }.toIntOrInvalid(),
                backgroundRes = data.icon?.background?.let { cell.context.resolveThemeAttribute(it) }.toIntOrInvalid()
            )

            // Null or empty URLs skip the call; the check also smart-casts iconFromUrl to String.
            if (!data.iconFromUrl.isNullOrEmpty()) {
                cell.setBackgroundIconFromUrl(data.iconFromUrl)
            }

            // Each ActionMode subclass has its own branch, so every bind sets the action element;
            // a new subclass needs a branch here.
            when (val actionMode = data.mode) {
                is Model.ActionMode.ActionModeNone -> cell.resetIndicators()
                is Model.ActionMode.Toggle -> cell.setToggleValue(checked = actionMode.isChecked)
                is Model.ActionMode.RadioButton -> cell.setRadioButtonValue(checked = actionMode.isChecked)
                is Model.ActionMode.Icon -> cell.setIconImage(
                    imageRes = actionMode.icon,
                    tintRes = actionMode.color
                )
            }
        }
    }

    /**
     * Generic list model describing state of single cell.
     *
     * @param listId List item identifier.
     * @param title Title text to be displayed in cell. Can never be null.
     * @param description Optional description text. Can be null.
     * @param label Optional label text. Can be null so no label will be set.
     * @param icon Optional icon with its color and background. Can be null.
     * @param iconFromUrl Optional icon defined as string url. Applied only when not null or empty.
     * @param mode One of the allowed display modes of the [ActionCell] elements. Can't be null.
     * @param parcel Optional data object attached to model. Can be null.
     */
    data class Model(
        override val listId: String,
        val title: TextValue,
        val description: TextValue? = null,
        val label: TextValue? = null,
        val icon: AvatarImage? = null,
        val iconFromUrl: String? = null,
        val mode: ActionMode = ActionMode.ActionModeNone,
        private val parcel: Any? = null,
    ) : ListItem {

        /**
         * Allowed action modes of [ActionCell] that cell can be presented/used with.
         *
         * @see [ActionModeNone] - generic cell without any action element, indicators are reset.
         * @see [Toggle] - cell with a toggle showing its checked state.
         * @see [RadioButton] - cell with a radio button showing its checked state.
         * @see [Icon] - cell with an action icon and its color.
         */
        sealed class ActionMode : Serializable {
            /**
             * Matched with is in bind, so an extra instance made by deserializing this object
             * still takes the right branch.
             */
            object ActionModeNone : ActionMode()
            data class Toggle(val isChecked: Boolean = false) : ActionMode()
            data class RadioButton(val isChecked: Boolean) : ActionMode()
            /**
             * Both values go straight to setIconImage without theme resolution, unlike the color
             * and background of Model.icon.
             */
            data class Icon(val icon: Int, val color: Int) : ActionMode()
        }
    }
}
