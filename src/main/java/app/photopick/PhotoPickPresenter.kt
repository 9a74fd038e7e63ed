/*
 * Presenter for the photo pick sheet; its view interface adds nothing to Presenter.ViewHost, and
 * create only calls the constructor.
 */
package app.photopick

import app.base.Presenter

class PhotoPickPresenter(ui: PhotoPickView): Presenter<PhotoPickPresenter.PhotoPickView>(ui) {

    var view: PhotoPickPresenter.PhotoPickView = ui

    interface PhotoPickView : Presenter.ViewHost {
    }

    companion object PresenterFactory {
        fun create(ui: PhotoPickView): PhotoPickPresenter {
            return PhotoPickPresenter(ui)
        }
    }
}
