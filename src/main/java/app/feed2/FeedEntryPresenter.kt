/*
 * Drives a single feed entry's screen. It likes and unlikes the entry through the repository,
 * showing and hiding loading on the view, and it routes deep links to the view while recording
 * analytics events. Like and unlike run in the background with results on the main thread. Each
 * subscription is added to the presenter's shared disposables. Deep-link handling runs
 * synchronously: it tracks first, then calls navigateTo.
 */
package app.feed2

import app.analytics.AnalyticsTracker
import app.base.Presenter
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import app.rx.addTo
import feed3.FeedRepository

class FeedEntryPresenter(override var ui: FeedEntryView, private val dataStore: FeedRepository, private val tracker: AnalyticsTracker): Presenter<FeedEntryPresenter.FeedEntryView>(ui) {

    companion object {
        fun create(ui: FeedEntryView): FeedEntryPresenter {
            return FeedEntryPresenter(ui, FeedRepository.create(), AnalyticsTracker.getInstance())
        }
    }

    interface FeedEntryView : Presenter.ViewHost {
        fun navigateTo(deepLink: String)
        fun showLoading()
        fun hideLoading()
        fun onUnliked()
        fun onPaymentLiked()
        fun onError(e: Throwable)
        fun showError()
    }

    /**
     * Calls showLoading when the subscription starts. On error, the view gets showError and then
     * onError with the throwable. hideLoading runs through the error-or-success hook. On success,
     * only onUnliked is called and nothing is tracked.
     */
    fun unlikeEntry(id: String) {
        dataStore
            .deleteFeedEntry(id)
            .subscribeNewThreadObserveMain()
            .doOnSubscribe {
                ui.showLoading()
            }
            .doOnError {
                ui.showError()
            }
            .doOnErrorOrSuccessAction {
                ui.hideLoading()
            }
            .subscribe({ handleUnlikeSuccess(id) }, { ui.onError(it) })
            .addTo(disposables)
    }

    private fun handleUnlikeSuccess(id: String) {
        ui.onUnliked()
    }
    private fun trackPaymentLike(paymentId: String) {
        val attr = HashMap<String, Any>()
        attr.put("tx_id", paymentId)
        tracker.trackEventAttributes("payment_like", attr);
    }
    /**
     * Works like unlikeEntry, but success first logs "payment_like" with the id as "tx_id" and
     * then calls onPaymentLiked. A failed like is never tracked.
     */
    fun likeEntry(id: String) {
        dataStore
            .likeFeedEntry(id)
            .subscribeNewThreadObserveMain()
            .doOnSubscribe {
                ui.showLoading()
            }
            .doOnError {
                ui.showError()
            }
            .doOnErrorOrSuccessAction {
                ui.hideLoading()
            }
            .subscribe({ handleLikeSuccess(id) }, { ui.onError(it) })
            .addTo(disposables)
    }

    private fun handleLikeSuccess(id: String) {
        trackPaymentLike(id)
        ui.onPaymentLiked()
    }

    private fun trackEventClick(id: String) {
        val attr = HashMap<String, Any>()
        attr["event_id"] = id
        tracker.trackEventAttributes("event_click", attr);
    }

    private fun trackHashtagClick(tag: String) {
        val attr = HashMap<String, Any>()
        attr["hashtag"] = tag
        tracker.trackEventAttributes("hashtag_click", attr);
    }

    /**
     * A null campaign id records nothing, so cards without a campaign leave no click event.
     */
    private fun trackContentCard(campaignId: String?) {
        if(campaignId != null) {
            val attr = LinkedHashMap<String, String>()
            attr["campaign_id"] = campaignId
            tracker.trackProperties("content_card_click", attr);
        }
    }

    private fun openEvent(deepLink: String) {
        // The event id is the text after the last "/", so ".../events/42" tracks "42". A link with no
        // "/" is tracked whole.
        trackEventClick(deepLink.substringAfterLast("/"))
        ui.navigateTo(deepLink)
    }

    private fun openPublicProfile(deepLink: String) {
        // Logs the event with no attributes, unlike the hashtag and event branches.
        tracker.trackEventAttributes("public_profile_click");
        ui.navigateTo(deepLink)
    }

    private fun openInvite(deepLink: String) {
        tracker.trackEventAttributes("mgm_feed_click");
        ui.navigateTo(deepLink)
    }

    private fun openHashtag(deepLink: String, text: String){
        trackHashtagClick(text)
        ui.navigateTo(deepLink)
    }
   /**
    * The checks are plain substring tests anywhere in the link, and the first match wins. For
    * example, "x/public_profile/hashtag/a" opens as a profile, not a hashtag. "x/events/42" fails
    * the profile and hashtag tests and goes to openEvent. A link matching none of the four is
    * still navigated to, just without an extra event.
    */
   fun routeDeepLink(deepLink: String, text: String) {
        val isProfileLink = deepLink.contains("/public_profile")
        val isHashtagLink = deepLink.contains("/hashtag")
        val isEventLink = deepLink.contains("/events") || deepLink.contains("/event")
        val isInviteLink = deepLink.contains("/invite")

        if(isProfileLink) {
            openPublicProfile(deepLink)
        } else if(isHashtagLink) {
            openHashtag(deepLink, text)
        } else if(isEventLink) {
            openEvent(deepLink)
        } else if(isInviteLink) {
            openInvite(deepLink)
        } else {
            ui.navigateTo(deepLink)
        }

    }

    /**
     * The campaign click is tracked even when the link is blank, and then nothing is navigated.
     * Because text is passed as "", a hashtag link reached this way logs an empty hashtag.
     */
    fun handleDeepLink(deepLink: String, campaignId: String?) {
        trackContentCard(campaignId)
        if(!deepLink.isBlank()) {
            routeDeepLink(deepLink, "")
        }

    }
}
