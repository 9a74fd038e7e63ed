/*
 * Runs a QR scanning screen. After the view is created, it wires the camera-permission controller,
 * listens for activity results and subscribes to scan results. The permission flag passes through
 * the presenter and comes back as showQrView or showErrorState. Scanned text is throttled, checked
 * as a deep link, logged and routed through the view model. Views are cached by id, and the cache,
 * scanner and permission controller are all reset when the view is destroyed.
 */
package qrscan

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.base.BaseActivity
import app.extensions.asObservable
import app.extensions.hide
import app.extensions.show
import app.permission.CameraPermissionPresenter
import app.permission.CameraPermissionPresenter.CameraPermissionView
import app.photopick.PermissionChecker
import app.preferences.UserPreferences
import app.res.ViewIds
import app.rx.addTo
import app.bootstrap.ifAllNotNull as ifNotNull
import com.journeyapps.barcodescanner.CaptureManager
import com.melletix.R
import com.melletix.utils.DeepLinkUtils
import com.melletix.utils.SnackbarUtils
import com.melletix.utils.photopicker.PhotoCropper
import com.melletix.view.StatusView
import com.melletix.view.qrview.VerseQRView
import java.util.concurrent.TimeUnit
import photocrop.ImageCropFragment
import qrscan.QrScanPresenter.QrScanView

class ScanQrFragment : ImageCropFragment(),
    QrScanView,
    CameraPermissionView {
    // Views looked up by id, kept until the fragment's view is destroyed
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()
    private var barcodeView: CaptureManager? = null
    private val presenter = QrScanPresenter.create(this)
    private var scanController: CameraPermissionPresenter =
        CameraPermissionPresenter(this, UserPreferences.get())
    override val screenName = "qr_scanner"
    override val imageView: ImageView?
        get() = null
    override val hostActivity: BaseActivity
        get() = baseActivity

    private fun observeActivityResult() {
        // A result for either of these two request codes is copied onto the host activity, which
        // then finishes; stream errors go to showFatalError.
        observeActivityResultForCodes(10098, 9478).asObservable().subscribe(
            { result ->
                baseActivity.setResult(result.resultCode, result.data)
                baseActivity.finish()
            },
            this::showFatalError
        ).addTo(disposables)
    }

    private fun showNotVerseQr() {
        showMessage(getString(R.string.err_not_verse_qr))
    }

    private fun initQrViewWhenReady() {
        // The block runs only when both the activity and the QR view are non-null, so a call made
        // before the view exists does nothing.
        ifNotNull(
            activity,
            findCachedView<VerseQRView>(ViewIds.VIEW_SCAN_QR)
        ) { context: Activity, qrView: VerseQRView ->
            if (barcodeView == null) {
                // The manager is built once per view and reused on later permission grants;
                // onDestroyView nulls it so the next view gets a fresh one.
                barcodeView = CaptureManager(context, qrView)
            }
            qrView.show()
            resumeScanner()
        }
    }

    private fun resumeScanner() {
        // A hidden fragment is not resumed here, so the scanner then waits for setUserVisibleHint
        // or a later showQrView to resume it.
        if (isVisible) {
            barcodeView?.onResume()
        }
    }

    private fun isVerseQr(result: String) = DeepLinkUtils.isDeepLink(result)

    private fun pauseScanner() {
        barcodeView?.onPause()
    }

    private fun acceptScanResult(s: String) {
        if (!isVerseQr(s)) {
            showNotVerseQr()
            return
        }

        presenter.logScanEvent()

        getViewModel().handleRoute(s)
    }

    private fun observeScanResults() {
        val qrView = findCachedView<VerseQRView>(ViewIds.VIEW_SCAN_QR)
        if (qrView != null) {
            // Empty texts are dropped. throttleFirst then passes only the first result in each
            // two-second window, so a code held before the camera for three seconds yields at most
            // two emissions, one near 0 s and one near 2 s.
            qrView.scanResult.asObservable()
                .filter { result -> result.text.isNotEmpty() }
                .map { result -> result.text }
                .throttleFirst(2, TimeUnit.SECONDS)
                .doOnNext {
                    // The scanner is paused here, before acceptScanResult routes the link; text
                    // that is not a deep link leaves it running so another code can be tried.
                    if (isVerseQr(it)) {
                        pauseScanner()
                    }
                }
                .doOnSubscribe { resumeScanner() }
                .subscribe(
                    this::acceptScanResult,
                    { showNotVerseQr() }
                )
                .addTo(disposables)
        }
    }

    override fun hideStatus() {
        val statusView = findCachedView<StatusView>(ViewIds.VIEW_STATUS)
        statusView?.hide()
    }

    override fun showDefaultDialog() {
        logoutManager.showDefaultDialog(baseActivity)
    }

    override fun onImagePicked(type: PhotoCropper.CropType, destination: Uri) {}

    override fun showQrView() {
        findCachedView<StatusView>(ViewIds.VIEW_STATUS)?.hide()
        initQrViewWhenReady()
    }

    /**
     * A view is looked up once and then served from the cache. Null is returned without caching
     * while no view exists or the id is absent. The cast is unchecked, so callers must ask for the
     * right type for each id.
     */
    fun <T : View> findCachedView(id: Int): T? {
        var cached = viewCache[id]
        if (cached == null) {
            cached = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        @Suppress("UNCHECKED_CAST")
        return cached as T
    }

    fun initControllers() {
        scanController.listenToCameraPermission()
        scanController.listenToCameraPermissionForDelegate(baseActivity.resultDispatcher)
        // This sets the first state from the current permission before any permission callback
        // arrives.
        presenter.refreshVisibility(PermissionChecker.hasCameraPermission(baseActivity))
    }

    override fun setPermissionGranted(granted: Boolean) {
        presenter.updateVisibility(granted)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_scan_qr, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // This releases the scanner, and the null makes initQrViewWhenReady build a new
        // CaptureManager for the next view.
        barcodeView?.onDestroy()
        barcodeView = null
        scanController.dispose()
        // A disposed controller drops every later listen, so the next view gets a new one.
        scanController = CameraPermissionPresenter(this, UserPreferences.get())
        // Cached views belong to the destroyed hierarchy, so they are dropped before the next
        // onCreateView.
        viewCache.clear()
    }

    override fun onPause() {
        super.onPause()
        pauseScanner()
    }

    override fun onResume() {
        super.onResume()
        // Permission is checked again on each resume because it may have changed while the screen
        // was away; a grant leads through showQrView to resumeScanner.
        presenter.updateVisibility(PermissionChecker.hasCameraPermission(baseActivity))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        barcodeView?.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initControllers()
        observeActivityResult()
        observeScanResults()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The scanner resumes only when the fragment is shown and has a context; every other case,
        // including being shown without a context, pauses it.
        if (isVisibleToUser && context != null) {
            resumeScanner()
        } else {
            pauseScanner()
        }
    }

    override fun onPermissionError() {
        SnackbarUtils.showColoredSnackbar(
            view, getString(R.string.error_permission_not_granted),
            1
        )
    }

    override fun showErrorState() {
        // Each call fetches the same cached StatusView, and nothing happens if the view is gone.
        findCachedView<StatusView>(ViewIds.VIEW_STATUS)?.hideIcon()
        // The secondary action asks the permission controller to request camera access again.
        findCachedView<StatusView>(ViewIds.VIEW_STATUS)?.setSecondaryAction {
            scanController.handlePermissionRequest()
        }
        findCachedView<StatusView>(ViewIds.VIEW_STATUS)?.show()
    }

    companion object Factory {
        fun create() = ScanQrFragment()
    }
}
