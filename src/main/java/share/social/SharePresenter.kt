package share.social

import app.analytics.AnalyticsTracker
import base.BasePresenter
import com.melletix.presentation.invite.invite_friends.ShareContext

/**
 * Each action records an analytics event tagged with shareContext.action, then asks the view to
 * open the matching share target.
 */
class SharePresenter(
  ui: SharePresenterView,
  private val shareContext: ShareContext,
  private val tracker: AnalyticsTracker
) : BasePresenter<SharePresenter.SharePresenterView>(ui) {

  /**
   * getUi always returns this reference, which is the ui given to the constructor.
   */
  private var view: SharePresenterView = ui

  /**
   * The event is tracked before the view is asked to open, so it is logged even if opening fails.
   */
  fun shareToOthers(imageUri: String) {
    val parameters = mapOf(
        "context" to shareContext.action
    )
    tracker.trackEventAttributes("share_others", parameters)
    ui.openOthers(imageUri)
  }

  fun shareToInstagram(imageUri: String) {
    val parameters = mapOf(
        "context" to shareContext.action
    )
    tracker.trackEventAttributes("share_ig", parameters)
    ui.openInstagram(imageUri)
  }

  interface SharePresenterView : BasePresenter.BaseView {

    fun openOthers(imageUri: String)

    fun openInstagram(imageUri: String)

    fun openFacebook(imageUri: String)
  }

  companion object SharePresenterFactory {

    fun create(
      ui: SharePresenterView,
      shareContext: ShareContext,
      analyticsTracker: AnalyticsTracker = AnalyticsTracker.getInstance()
    ): SharePresenter {
      return SharePresenter(ui, shareContext, analyticsTracker)
    }
  }

  fun trackDisplay() {
    val parameters = mapOf(
        "context" to shareContext.action
    )
    tracker.trackEventAttributes("share_display", parameters)
  }

  fun shareToFacebook(imageUri: String) {
    val parameters = mapOf(
        "context" to shareContext.action
    )
    tracker.trackEventAttributes("share_fb", parameters)
    ui.openFacebook(imageUri)
  }

  override val ui: SharePresenterView
      get() {
          return view
      }
}
