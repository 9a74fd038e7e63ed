package app.feed.likes

import app.base.BasePresenter
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.observeOnMain
import feed.FeedRepository
import app.rx.addTo
import com.melletix.data.model.feed.LikeUser

class LikesPresenter(view: LikesView, private val provider: FeedRepository) :
        BasePresenter<LikesPresenter.LikesView>(view) {

    interface LikesView : BasePresenter.BaseView {
        fun showLikes(users: List<LikeUser>)
        fun showError(error: Throwable)
        fun showLoading()
        fun hideLoading()
    }

    companion object {
        fun create(view: LikesView): LikesPresenter {
            return LikesPresenter(
                view,
                FeedRepository.create()
            )
        }
    }

    fun loadLikes(id: String?) {

        // A null id sends no request, so the view gets no loading change, likes or error.
        if (id != null) {
            provider
                .getLikesList(id)
                .doOnSubscribe {
                    ui.showLoading()
                }
                .observeOnMain()
                .doOnErrorOrSuccessAction {
                    ui.hideLoading()
                }
                .subscribe({
                    ui.showLikes(it.users)
                }, {
                    ui.showError(it)
                })
                .addTo(disposables)
        }
    }
}
