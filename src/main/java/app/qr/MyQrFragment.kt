/*
 * Drives the user's own QR screen. After the activity is created, the fragment asks the presenter
 * to load the profile and wires up the retry and share buttons. From then on the presenter pushes
 * results back through the QrView callbacks. Those callbacks switch the visibility of the
 * spinners, avatar card, QR image, description, retry and share controls. The fragment keeps no
 * state of its own, and each callback looks its widgets up again from the current view.
 */
package app.qr

import android.os.Bundle
import com.jakewharton.rxbinding2.view.clicks
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import app.base.CachedViewFragment
import app.bootstrap.ifAllNotNull as whenNotNull
import app.extensions.hide
import app.extensions.show
import app.qr2.QrScanResult
import app.ui.util.ImageLoader
import com.melletix.R

class MyQrFragment : CachedViewFragment<QrPresenter>(),
    QrPresenter.QrView {

    companion object Factory {
        fun create(): MyQrFragment = MyQrFragment()
    }

    /**
     * Built when the fragment is constructed, with the fragment as its view, so it exists before
     * any layout has been inflated.
     */
    override val presenter: QrPresenter = QrPresenter.create(this)
    override val screenName: String = "my_qr"

    private fun bindButtons() {
        // Keep the avatar drawn above its card.
        whenNotNull(view?.findViewById<CardView>(R.id.avatar_card),
                view?.findViewById<ImageView>(R.id.avatar_image)) { v, iv ->
            iv.elevation = v.elevation + 1
        }
        // Retry only regenerates the QR from the profile id already stored in the presenter; it
        // does not reload the profile.
        requireView().findViewById<TextView>(R.id.retry_button).clicks().subscribe { onRetryClicked() }
        // Share has no effect until a QR has been generated successfully, because the presenter
        // only shares when it holds a current result.
        requireView().findViewById<AppCompatButton>(R.id.button_share).clicks().subscribe { presenter.shareQr() }
    }

    private fun requestProfile() {
        presenter.loadProfile()
    }

    private fun onRetryClicked() {
        presenter.retryQr()
    }

    /**
     * Also reveals the avatar card, which showQrFailure hides when the profile cannot be loaded.
     */
    override fun showName(name: String) {
        view?.findViewById<CardView>(R.id.avatar_card)?.show()
        view?.findViewById<TextView>(R.id.name_text)?.text = name
    }

    override fun showQrImage(image: QrScanResult) {
        view?.findViewById<ImageView>(R.id.qr_image)?.apply {
            // A result with a null bitmap falls through to the same retry state as a failed
            // generation.
            if (image.bitmap != null) {
                show()
                setImageBitmap(image.bitmap)
                view?.findViewById<TextView>(R.id.qr_description).hide()
                view?.findViewById<AppCompatButton>(R.id.button_share).show()
            } else {
                showQrError()
            }
        }
    }

    /**
     * Called when loading the profile fails. It clears the avatar card, description and share
     * button, then passes the error to the base class with the QR creation message.
     */
    override fun showQrFailure(error: Throwable) {
        view?.findViewById<CardView>(R.id.avatar_card).hide()
        view?.findViewById<TextView>(R.id.qr_description).hide()
        view?.findViewById<AppCompatButton>(R.id.button_share).hide()
        manageGenericError(error, R.string.err_qr_creation)
    }

    override fun loadAvatar(avatarUrl: String?) {
        // Runs only when both a context and the avatar image view exist. A null avatarUrl is still
        // passed to ImageLoader, along with its default error image.
        whenNotNull(context, view?.findViewById<ImageView>(R.id.avatar_image)) { c, iv ->
            iv.show()
            ImageLoader.loadUrl(iv, avatarUrl, ImageLoader.defaultError)
        }
    }

    override fun hideLoading() {
        view?.findViewById<ProgressBar>(R.id.qr_progress).hide()
    }

    /**
     * Hides every QR-area control, including retry, so that only the spinner is visible while
     * generation runs.
     */
    override fun showLoading() {
        view?.findViewById<TextView>(R.id.qr_description).hide()
        view?.findViewById<AppCompatButton>(R.id.button_share).hide()
        view?.findViewById<TextView>(R.id.retry_button).hide()
        view?.findViewById<ImageView>(R.id.qr_image).hide()
        view?.findViewById<ProgressBar>(R.id.qr_progress).show()
    }

    override fun showAvatarLoading() {
        view?.findViewById<ProgressBar>(R.id.avatar_progress)?.show()
    }

    override fun hideAvatarLoading() {
        view?.findViewById<ProgressBar>(R.id.avatar_progress)?.hide()
    }

    /**
     * Leaves the share button as it was and shows the retry button along with a message.
     */
    override fun showQrError() {
        view?.findViewById<ImageView>(R.id.qr_image)?.hide()
        view?.findViewById<TextView>(R.id.retry_button).show()
        view?.findViewById<TextView>(R.id.qr_description).hide()
        showMessage(getString(R.string.err_qr_creation))
    }

    override fun shareLink(url: String) {
        // Does nothing while the fragment has no context; otherwise it passes the URL to
        // logoutManager.share.
        context?.run {
            logoutManager.share(this,"",url)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both steps run after onCreateView has produced the layout, which is what requireView in
        // bindButtons depends on.
        requestProfile()
        bindButtons()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_my_qr, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
