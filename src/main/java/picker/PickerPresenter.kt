/*
 * Minimal presenter for the picker sheet: it keeps the view given at construction and returns it
 * as ui, and create just calls the constructor.
 */
package picker

import app.base.Presenter

class PickerPresenter (ui: PickerView) : Presenter<PickerPresenter.PickerView>(ui) {

    private var view: PickerView = ui

    override val ui: PickerView
        get() {
            return view
        }

    interface PickerView: Presenter.ViewHost

    companion object {

        fun create(ui: PickerView): PickerPresenter {
            return PickerPresenter(ui)
        }
    }
}
