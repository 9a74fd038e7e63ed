/*
 * Activity helpers for fragment replacement, pre-O portrait locking and a cached view binding
 * delegate. The delegate binds to the view returned by findRootView, so the layout must already be
 * set when the property is first read.
 */
package app.extensions

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Find root view of a given Activity
 * Used by viewBinding() delegate below
 */
fun Activity.findRootView(): View {
    val contentView = findViewById<ViewGroup>(android.R.id.content)
        ?: throw IllegalStateException("Activity has no content view")
    // Exactly one child is accepted so the binding gets one unambiguous root; zero or several
    // children throw.
    return when (contentView.childCount) {
        0 -> throw IllegalStateException("Content view has no children. Provide root view explicitly")
        1 -> contentView.getChildAt(0)
        else -> throw IllegalStateException("More than one child view found in Activity content view")
    }
}

fun AppCompatActivity.replaceFragment(
    fragment: Fragment,
    tag: String? = null,
    allowStateLoss: Boolean = false,
    backStackName: String? = null,
    containerId: Int,
    enterAnim: Int = 0,
    exitAnim: Int = 0,
    addToBackStack: Boolean = true
) {
    val fragmentTransaction = supportFragmentManager
        .beginTransaction()
        .setCustomAnimations(enterAnim, exitAnim)
        .replace(containerId, fragment, tag)

    if (addToBackStack) fragmentTransaction.addToBackStack(backStackName)

    // Commits normally before state is saved; afterwards it commits only if allowStateLoss is
    // true, and otherwise the transaction is not committed at all.
    when {
        !supportFragmentManager.isStateSaved -> fragmentTransaction.commit()
        allowStateLoss -> fragmentTransaction.commitAllowingStateLoss()
    }
}

fun Activity?.lockPortraitBelowO() {
    // A null activity is skipped.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && this != null) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}


/**
 * Property delegation to store single [ViewBinding] instance at class level,
 * connecting it's lifecycle to the Activity it is used in
 */


fun <VB : ViewBinding> viewBinding(
    bindView: (View) -> VB
): ReadOnlyProperty<Activity, VB> {
    return object : ReadOnlyProperty<Activity, VB> {

        private var binding: VB? = null

        override fun getValue(thisRef: Activity, property: KProperty<*>): VB {
            // Throws IllegalStateException off the main thread; the cached binding below has no
            // other synchronization.
            check(Looper.myLooper() == Looper.getMainLooper())
            // Binds on the first read and returns the same instance on every later read.
            return binding ?: bindView(thisRef.findRootView()).also { binding = it }
        }
    }
}
