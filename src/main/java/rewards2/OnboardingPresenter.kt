/*
 * Builds a fixed three-page rewards tutorial and hands it to the view, then asks the view for an
 * info dialog when the app preferences report that onboarding was already seen. Skipping only asks
 * the view to navigate home; this presenter never writes the seen flag itself. The factory wires
 * in the AppPreferences instance, so the preference check always reads the app's stored state.
 */
package rewards2

import app.base.BasePresenter
import app.base.GenericErrorListener
import com.melletix.R
import adapter.delegate.ListItem
import app.preferences.AppPreferences
import text.ResourceText
import app.rewards.cells.RewardsTutorialAdapter

class OnboardingPresenter(
        view: OnboardingView,
        private val appPrefs: AppPreferences
) : BasePresenter<OnboardingPresenter.OnboardingView>(view) {

    fun loadPages() {
        // Pages are added in display order; the drawables run from rw_onboarding3 down to
        // rw_onboarding1, so page ids and image names do not share numbers.
        val pages = ArrayList<ListItem>().also {
            it.add(
                    RewardsTutorialAdapter.Model(
                            "page_id_1",
                            R.drawable.rw_onboarding3,
                            ResourceText(R.string.vc_rewards_onboarding_title1),
                            ResourceText(R.string.vc_rewards_onboarding_subtitle1)
                    )
            )
            it.add(
                    RewardsTutorialAdapter.Model(
                            "page_id_2",
                            R.drawable.rw_onboarding2,
                            ResourceText(R.string.vc_rewards_onboarding_title2),
                            ResourceText(R.string.vc_rewards_onboarding_subtitle2)
                    )
            )
            it.add(
                    RewardsTutorialAdapter.Model(
                            "page_id_3",
                            R.drawable.rw_onboarding1,
                            ResourceText(R.string.vc_rewards_onboarding_title3),
                            ResourceText(R.string.vc_rewards_onboarding_subtitle3)
                    )
            )
        }

        ui.showPages(pages)

        // The check runs after showPages, so the pages are already submitted when the dialog is
        // requested; when hasSeenOnboarding is false only the pages are shown.
        if (appPrefs.hasSeenOnboarding()) {
            ui.showInfoDialog()
        }
    }

    fun onSkipClicked() {
        ui.navigateHome()
    }

    interface OnboardingView : GenericErrorListener {

        fun showInfoDialog()

        fun navigateHome()

        fun showPages(pages: List<ListItem>)

    }

    companion object Factory {
        fun create(view: OnboardingView): OnboardingPresenter =
                OnboardingPresenter(view, AppPreferences.getInstance())
    }

}
