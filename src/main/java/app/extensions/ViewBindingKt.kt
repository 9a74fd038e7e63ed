package app.extensions

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun <VB : ViewBinding> Fragment.viewBinding(bindView: (View) -> VB): ReadOnlyProperty<Fragment, VB> {

    return object : ReadOnlyProperty<Fragment, VB>,
        FragmentManager.FragmentLifecycleCallbacks() {

        private var binding: VB? = null

        /**
         * Dropping the cached binding makes the next access bind whatever view the fragment has
         * then.
         */
        override fun onFragmentViewDestroyed(fm: FragmentManager, fragment: Fragment) {
            if (fragment !== this@viewBinding) return
            fm.unregisterFragmentLifecycleCallbacks(this)
            binding = null
        }

        override fun getValue(thisRef: Fragment, property: KProperty<*>): VB {
            // Must be read on the main thread; otherwise check throws IllegalStateException.
            check(Looper.myLooper() == Looper.getMainLooper())

            val result = binding
            if (result != null) return result

            // The manager that holds the fragment is told when its view is destroyed (its own child
            // manager never is).
            thisRef.parentFragmentManager.registerFragmentLifecycleCallbacks(this, false)

            // Throws if read before onCreateView returns or after the view is destroyed.
            val view = thisRef.requireView()
            val newBinding = bindView(view)
            binding = newBinding
            return newBinding
        }
    }
}

/**
 * Binds the activity's content view (set from its layout in onCreate) on the first read.
 */
fun <VB : ViewBinding> AppCompatActivity.activityViewBinding(bindView: (View) -> VB): Lazy<VB> =
    lazy(LazyThreadSafetyMode.NONE) { bindView(findViewById<ViewGroup>(android.R.id.content).getChildAt(0)) }
