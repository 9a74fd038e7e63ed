/*
 * Renders step-list models into StepCell views for a delegate-based list adapter. The matcher
 * claims any item that is a Model. createViewHolder builds a StepCell and gives it the shared
 * click subject and the onClick callback, and bindViewHolder passes each model to the holder's
 * bind. The holder keeps the model it last bound, so its click listener reports that model to
 * onClick first and then emits it on the subject.
 */
package app.home.cells

import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import android.view.ViewGroup
import app.avatar.AvatarIconModel
import app.avatar.AvatarTextModel
import app.extensions.setLayoutSize
import app.extensions.setTitleAndSubtitle
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.bluerocket.view.cells.StepCell
import text.TextResolver
import text.TextValue
import text.TwoPartText

/**
 * onClick defaults to a handler that does nothing, so clicks still reach the subject when no
 * callback is given.
 */
class StepCellAdapter(
    private val onClick: (Model) -> Unit = DefaultStepClickHandler,
) : AbstractDelegate<StepCellAdapter.Model, StepCellAdapter.StepCellViewHolder>(
    R.layout.view_step_cell,
    StepCellModelMatcher
) {

    /**
     * Every holder this adapter creates shares this one subject.
     */
    private val clicks = PublishSubject.create<Model>()

    override fun createViewHolder(parent: ViewGroup): StepCellViewHolder {
        return StepCellViewHolder(
            StepCell(parent.context).setLayoutSize(),
            clicks,
            onClick
        )
    }

    override fun bindViewHolder(
        holder: StepCellViewHolder,
        data: Model,
        position: Int,
        payloads: List<Any>
    ) {
        holder.bind(data)
    }

    private object DefaultStepClickHandler : (Model) -> Unit {
        override fun invoke(it: Model) = Unit
    }

    // Tells whether a list item is handled by this delegate.
    private object StepCellModelMatcher : (Any) -> Boolean {
        override fun invoke(data: Any): Boolean {
            return data is Model
        }
    }

    /**
     * position has no default and must always be given, while mode defaults to ICON.
     */
    data class Model(
        override val listId: String,
        val title: TwoPartText,
        val description: TextValue? = null,
        val icon: AvatarIconModel? = null,
        val text: AvatarTextModel? = null,
        val mode: StepCell.Mode = StepCell.Mode.ICON,
        val position: StepCell.Position,
        private val isCompleted: Boolean = false,
    ) : ListItem

    class StepCellViewHolder(
        private val cell: StepCell,
        clicks: Subject<Model>,
        onClick: (Model) -> Unit
    ) : DelegateViewHolder(cell) {
        /**
         * bind must run before the cell can be clicked, because reading an unset lateinit property
         * throws.
         */
        private lateinit var model: Model

        init {
            cell.setOnClickListenerSafe {
                onClick.invoke(model)
                clicks.onNext(model)
            }
        }

        fun bind(data: Model) {
            this.model = data
            // The subtitle is passed as null when the second part of the title is null.
            cell.getTitleView().setTitleAndSubtitle(
                title = TextResolver.resolve(data.title.first, cell.resources).toString(),
                subtitle = data.title.second?.let { TextResolver.resolve(it, cell.resources)?.toString() },
            )

            cell.setDescription(data.description?.let { TextResolver.resolve(it, cell.resources)?.toString() })

            val icon = data.icon
            val text = data.text
            // An avatar is set only when the mode matches non-null data. For example, mode TEXT
            // with text null runs neither branch, so no avatar setter is called.
            when {
                data.mode == StepCell.Mode.ICON && icon != null -> {
                    cell.setIconAvatar(
                        iconRes = icon.iconRes,
                        colorRes = icon.tintRes,
                        backgroundRes = icon.backgroundRes,
                    )
                }
                data.mode == StepCell.Mode.TEXT && text != null -> {
                    cell.setTextAvatar(
                        text = text.text,
                        colorRes = text.textRes,
                        backgroundRes = text.backgroundRes,
                    )
                }
            }

            cell.setMode(data.mode)
            cell.setPosition(data.position)
        }
    }

}
