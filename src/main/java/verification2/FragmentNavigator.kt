package verification2

import androidx.fragment.app.Fragment
import app.base.BaseActivity
import app.extensions.getInAnimationRes
import app.extensions.getOutAnimationRes
import app.extensions.replaceFragment
import app.navigation.NavigationItem
import com.melletix.R
import com.melletix.navigation.Direction

class FragmentNavigator(private var activity: BaseActivity) {

	fun navigate(item: NavigationItem?) {
		// A null item is ignored and nothing is navigated.
		item ?: return
		navigateTo(item.fragment, item.direction)
	}

	private fun navigateTo(fragment: Fragment, direction: Direction) {
		// Replaces the content of fragment_container, using the enter and exit animations for the
		// given direction. IdvActivity goes a step back by showing the earlier step anew, so no step
		// is kept on the back stack for Back to pop.
		activity.replaceFragment(
			fragment,
			null,
			true,
			null,
			R.id.fragment_container,
			direction.getInAnimationRes(),
			direction.getOutAnimationRes(),
			addToBackStack = false
		)
	}
}
