/*
 * Presenter for EmotionalView that adds a nullable processingType for callers to set. create is a
 * plain constructor factory, and ui() returns the base presenter's ui.
 */
package app.emotional

import app.base.BasePresenter
import com.melletix.presentation.generic.ProcessingEmotionalType

class EmotionalPresenter(ui: EmotionalPresenter.EmotionalView) : BasePresenter<EmotionalPresenter.EmotionalView>(ui) {
    var processingType: ProcessingEmotionalType? = null
    interface EmotionalView : BasePresenter.BaseView

    companion object {
        fun create(ui: EmotionalView) = EmotionalPresenter(ui)
    }

    override fun ui(): EmotionalView? {
        return ui
    }
}
