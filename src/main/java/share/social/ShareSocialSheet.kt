/*
 * Shows a referral code and reward amount in a bottom sheet, captures its share area as a cached
 * PNG and lets the user share it. loadArguments, run from onViewCreated, sets the texts, sets up
 * the buttons and starts prepareImage, whose Single stores the file URI in imageUri. The buttons
 * pass that URI's path to SharePresenter, which tracks the event and calls back into
 * openInstagram, openFacebook or openOthers.
 */
package share.social

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import app.base.BasePresenterBottomSheet
import com.melletix.R
import com.melletix.presentation.invite.invite_friends.ShareContext
import com.melletix.utils.PackageUtils
import app.binding.ShareSheetBinding as FragmentShareSocialBottomSheetBinding
import app.extensions.applySchedulers
import app.extensions.saveBitmapToCache
import app.extensions.show
import app.extensions.viewBinding
import io.reactivex.Single
import app.navigation.AppNavigator
import app.rx.addTo
import app.ui.util.setOnClickListenerSafe

class ShareSocialSheet : BasePresenterBottomSheet<SharePresenter>(), SharePresenter.SharePresenterView {

  companion object ShareSocialSheetFactory {

    /**
     * @return a new instance of [ShareSocialSheet]
     */
    fun newInstance(referralCode: String, rewardAmount: String?): ShareSocialSheet {
      val bundle = Bundle()
      bundle.putString(ARGS_REFERRAL_CODE, referralCode)
      bundle.putString(ARGS_REFERRAL_REWARD, rewardAmount)
      val fragment = ShareSocialSheet()
      fragment.arguments = bundle
      return fragment
    }

    private const val ARGS_REFERRAL_CODE = "args.referral.code"
    private const val ARGS_REFERRAL_REWARD = "args.referral.reward"
  }

  /**
   * REFERRAL supplies the "context" attribute of each tracked event, and this sheet is the view
   * that gets the open callbacks.
   */
  override var presenter = SharePresenter.create(this, ShareContext.REFERRAL)
  private val binding: FragmentShareSocialBottomSheetBinding by viewBinding(
      FragmentShareSocialBottomSheetBinding::bind
  )
  private val navigator = AppNavigator.getInstance()

  override val screenName: String = "share"

  /**
   * Stays null until the cached file has been written, so taps before then do nothing.
   */
  private var imageUri: Uri? = null

  private fun showReferral(referralCode: String?, referralReward: String?) {
    // The reward text is shown exactly as passed, with no string resource around it.
    binding.reward.text = referralReward
    binding.code.text = referralCode
    binding.more.setOnClickListenerSafe {
      // A file URI's path is the file path itself, so a file /c/mgm_share.png is passed as
      // "/c/mgm_share.png".
      imageUri?.path?.let { path ->
        presenter.shareToOthers(path)
      }
    }

    val packageUtils = PackageUtils
    // The listener is set and show() is called only when this package is installed.
    if (packageUtils.isPackageInstalled(context, "com.instagram.android")) {
      binding.instagram.setOnClickListenerSafe {
        imageUri?.path?.let { path ->
          presenter.shareToInstagram(path)
        }
      }
      binding.instagram.show()
    }
    if (packageUtils.isPackageInstalled(context, "com.facebook.katana")) {
      binding.facebook.setOnClickListenerSafe {
        imageUri?.path?.let { path ->
          presenter.shareToFacebook(path)
        }
      }
      binding.facebook.show()
    }

    prepareImage()
  }

  /**
   * Prepare image to share
   */
  private fun prepareImage() {
    // Capture is posted to run after layout, because an unlaid view has width and height 0 and
    // Bitmap.createBitmap throws on those, sending the error to manageGenericError.
    binding.imageToShare.post {
      shareImageObservable(binding.imageToShare)
          .applySchedulers()
          .subscribe({
            imageUri = it
          }, ::manageGenericError)
          .addTo(disposables)
    }
  }

  /**
   * The bitmap matches the view's current size at 4 bytes per pixel, so a 1080x1920 view needs
   * 8,294,400 bytes.
   */
  private fun captureView(v: View): Bitmap {
    val width = v.width
    val height = v.height

    val b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val c = Canvas(b)
    v.draw(c)

    return b
  }

  /**
   * Get an URI of the image to be shared
   */
  private fun shareImageObservable(image: View): Single<Uri> {
    // Work starts only on subscription: the view is captured, saved as a PNG at quality 100 under
    // a fixed name and returned as a file URI, and any exception becomes the Single's error.
    return Single.fromCallable {
      val bitmap = captureView(image)
      Uri.fromFile(
          bitmap.saveBitmapToCache(
              requireActivity(),
              "mgm_share.png",
              Bitmap.CompressFormat.PNG,
              100
          )
      )
    }
  }

  private fun loadArguments() {
    val args = arguments
    val referralCode = args?.getString(ARGS_REFERRAL_CODE)
    val referralReward = args?.getString(ARGS_REFERRAL_REWARD)

    showReferral(referralCode, referralReward)

    presenter.trackDisplay()
  }

  override fun openFacebook(imageUri: String) {
    navigator.shareToFacebookStory(requireActivity(), imageUri)
  }

  override fun openOthers(imageUri: String) {
    navigator.shareImage(requireActivity(), imageUri)
  }

  override fun openInstagram(imageUri: String) {
    navigator.shareToInstagramStory(requireActivity(), imageUri)
  }



  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // The inflater is cloned with R.style.AppTheme so the inflated views use that theme.
    val themeInflater = inflater.cloneInContext(
        ContextThemeWrapper(
            activity,
            R.style.AppTheme
        )
    )
    return FragmentShareSocialBottomSheetBinding.inflate(themeInflater).root
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    loadArguments()
  }
}
