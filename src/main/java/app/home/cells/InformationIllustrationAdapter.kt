/*
 * Shows one illustration cell in a delegate-based list. InformationIllustrationModel holds the
 * title, description, illustration, mode, style and optional button settings.
 * InformationModelMatcher picks out those models, and the holder copies them onto an
 * InformationIllustration view. The layout id and the matcher go to AbstractDelegate.
 * createViewHolder builds the view and wires its button once, and bindViewHolder hands each bound
 * model to the holder. The button callback takes no arguments, so every cell from one adapter runs
 * the same action whatever it shows. Without a callback it does nothing.
 */
package app.home.cells

import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melletix.R
import com.melletix.bluerocket.view.buttons.SmallButtonMode
import com.melletix.bluerocket.view.info_communication.InformationIllustration
import text.TextResolver
import text.TextValue

class InformationIllustrationAdapter(
    private val buttonClick: () -> Unit = NoOpClickAction
) : AbstractDelegate<InformationIllustrationAdapter.InformationIllustrationModel, InformationIllustrationAdapter.InformationIllustrationHolder>(
    R.layout.view_information_illustration,
    InformationModelMatcher
) {
    override fun createViewHolder(parent: ViewGroup) = InformationIllustrationHolder(
        InformationIllustration(parent.context).apply {
            // The listener is set once per view, not on each bind, and calls the constructor
            // callback, so a recycled view needs no rewiring.
            setButtonClick { buttonClick() }
        }
    )

    override fun bindViewHolder(
        holder: InformationIllustrationHolder,
        data: InformationIllustrationModel,
        position: Int,
        payloads: List<Any>) {
        // Position and payloads are ignored, so every bind, full or partial, reapplies the whole
        // model.
        holder.bind(data)
    }

    class InformationIllustrationHolder(
        private val illustration: InformationIllustration
    ) : DelegateViewHolder(illustration) {
        fun bind(data: InformationIllustrationModel) = with(illustration) {
            // Reads the view's resources once so each TextValue below is resolved against them.
            val resources = resources
            setAndroidBackground(data.isAndroidBackground())
            setIllustration(data.getIllustration())
            setTitle(TextResolver.resolve(data.getTitleValue(), resources).toString())
            setDescription(TextResolver.resolve(data.getDescription(), resources).toString())
            setMode(data.getMode())
            setStyle(data.getStyleValue())
            bindButton(data)
            applyLayoutMode(data)
        }

        private fun bindButton(data: InformationIllustrationModel) = with(illustration) {
            data.getButtonText()?.let { text ->
                setButtonText(TextResolver.resolve(text, resources).toString())
            }
            // setButtonStyle needs all three values, so it runs only when the button mode, the
            // on-blue flag and the background attribute are all set. If any one is null, the call
            // is skipped.
            if (data.getButtonMode() != null && data.getButtonIsOnBlue() != null && data.getButtonBackgroundAttrId() != null) {
                setButtonStyle(
                    data.getButtonMode()!!,
                    data.getButtonIsOnBlue()!!,
                    data.getButtonBackgroundAttrId()!!
                )
            }
        }

        private fun applyLayoutMode(data: InformationIllustrationModel) {
            // The when has no else branch, so it covers every Mode. FULL_SCREEN fills the list's
            // width and height, and PART_SCREEN fills the width and sizes the height to the
            // content.
            val lp = when (data.getMode()) {
                InformationIllustration.Mode.FULL_SCREEN -> RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.MATCH_PARENT
                )

                InformationIllustration.Mode.PART_SCREEN -> RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
            }
            // Fresh layout params go on at every bind and replace whatever the previous item's
            // mode left on a reused view.
            illustration.layoutParams = lp
        }
    }

    /**
     * listId is a var and part of the data-class equality, so setting it changes equals and
     * hashCode. Call it before the model goes into a list or hashed collection. It defaults to an
     * empty id.
     */
    data class InformationIllustrationModel(
        override var listId: String = "",
        private val title: TextValue,
        private val description: TextValue,
        private val illustration: Int,
        private val androidBackground: Boolean = false,
        private val mode: InformationIllustration.Mode = InformationIllustration.defaultMode,
        private val style: InformationIllustration.Style = InformationIllustration.defaultStyle,
        private val buttonText: TextValue? = null,
        private val buttonMode: SmallButtonMode? = null,
        private val buttonIsOnBlue: Boolean? = null,
        private val buttonBackgroundAttrId: Int? = null
    ) : ListItem {
        override fun getChangePayload(newItem: Any): Any? =
            super.getChangePayload(newItem)

        fun isAndroidBackground() = androidBackground

        fun getDescription() = description

        fun getIllustration() = illustration

        fun getMode(): InformationIllustration.Mode = mode



        fun getButtonText(): TextValue? = buttonText

        fun getButtonMode() = buttonMode

        fun getButtonIsOnBlue() = buttonIsOnBlue

        fun getButtonBackgroundAttrId() = buttonBackgroundAttrId

        fun getStyleValue() = style

        fun getTitleValue() = title

        /**
         * Uses the prefix Model rather than the class name and lists every constructor field, the
         * private ones included.
         */
        override fun toString() =
            "Model(listId=$listId, title=$title, description=$description, illustration=$illustration" +
                ", androidBackground=$androidBackground, mode=$mode, style=$style, buttonText=$buttonText" +
                ", buttonMode=$buttonMode, buttonIsOnBlue=$buttonIsOnBlue, buttonBackgroundAttrId=$buttonBackgroundAttrId)"
    }

    object InformationModelMatcher : (Any) -> Boolean {
        /**
         * Accepts any InformationIllustrationModel whatever its contents, so all such items share
         * this one view type.
         */
        override fun invoke(item: Any) = item is InformationIllustrationModel
    }

    /**
     * The default click action, which does nothing; it is used when no callback is passed.
     */
    private object NoOpClickAction : () -> Unit {
        override fun invoke() {
        }
    }
}
