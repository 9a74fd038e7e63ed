/*
 * Replaces the activity's fragment container with the fragment a NavigationItem carries, using
 * enter and exit animations taken from its Direction; a null item is ignored.
 */
package app.login

import androidx.fragment.app.Fragment
import app.extensions.getInAnimationRes
import app.extensions.getOutAnimationRes
import app.extensions.replaceFragment
import app.base.BaseActivity
import app.navigation.NavigationItem
import app.onboarding.socialconnect.SocialConnectFragment
import app.onboarding2.SmsVerificationFragment
import com.melletix.R
import com.melletix.navigation.Direction

class FragmentNavigator(private var activity: BaseActivity) {
    fun navigate(fragmentContainerNavigation: NavigationItem?) {
        if (fragmentContainerNavigation == null) {
            return
        }
        showFragment(fragmentContainerNavigation.fragment, fragmentContainerNavigation.direction)
    }

    private fun isFragmentEligible(fragment: Fragment): Boolean {
        return fragment is SocialConnectFragment ||
                fragment is SmsVerificationFragment
    }

    private fun showFragment(fragment: Fragment, direction: Direction) {
        // Only a forward move to the social-connect or SMS-verification fragment sets the
        // smooth-scroll flag; going back to them, or moving to any other fragment, leaves it
        // false.
        val smoothScroll = isFragmentEligible(fragment) &&
                Direction.FORWARD == direction
        activity.replaceFragment(fragment, null, smoothScroll, null, R.id.fragment_container, direction.getInAnimationRes(), direction.getOutAnimationRes())
    }
}
