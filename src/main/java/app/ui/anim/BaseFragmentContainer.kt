package app.ui.anim

import android.app.Activity
import android.app.ActivityManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import java.util.WeakHashMap

/**
 * One per activity: init() makes it, of() finds it. It hands back presses to its listener, which
 * goes back a step or finishes.
 */
class BaseFragmentContainer private constructor(private val activity: Activity) {

    private var listener: Listener? = null

    fun attach(listener: Listener) {
        this.listener = listener
        listener.setTransitionHelper(this)
    }

    fun onBackPressed() {
        val listener = listener ?: return activity.finish()
        listener.onPreFinish()
        // A listener that returns false has finished the activity itself.
        if (!listener.onFinishRequested()) listener.onFinished()
    }

    /**
     * Tells a listener that also watches the views that the content is about to show.
     */
    fun onResume() {
        val content = activity.findViewById<View>(android.R.id.content) ?: return
        (listener as? ViewListener)?.onBeforeViewShows(content)
    }

    /**
     * Nothing is kept: init() builds a new container for the recreated activity.
     */
    fun onSaveInstanceState(outState: Bundle) {
    }

    interface Listener {
        fun onFinished()
        fun onFinishRequested(): Boolean
        fun onPreFinish()
        fun getTransitionHelper(): BaseFragmentContainer?
        fun setTransitionHelper(transitionHelper: BaseFragmentContainer)
    }

    interface ViewListener {
        fun onBeforeEnter(contentView: View)
        fun onBeforeViewShows(contentView: View)
    }

    abstract class BaseFragment(layoutId: Int = 0) : app.base.BaseFragment(layoutId), app.base.BackPressHandler {

        /**
         * False leaves the press to the activity's default handling.
         */
        override fun onBackPressed(): Boolean = false

        open fun onShowAnimation(view: View) = ViewAnimations.fadeIn(view)

        open fun onHideAnimation(view: View) = ViewAnimations.fadeOut(view)

        /**
         * The content opens scrolled to its top.
         */
        open fun setupScrollView(scrollView: View) = scrollView.scrollTo(0, 0)

        /**
         * Called when the screen shows again after one it opened has closed.
         */
        open fun onReenter() {
        }

        /**
         * The views exist here, so onBeforeEnter and onBeforeViewShows (shared-element names and
         * the like) run before the content shows.
         */
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            onBeforeEnter(view)
            onBeforeViewShows(view)
        }

        /** The scroll content opens at its top and shows its overscroll edge only when it scrolls. */
        fun setupOverscroll(scrollView: View) {
            setupScrollView(scrollView)
            scrollView.overScrollMode = View.OVER_SCROLL_IF_CONTENT_SCROLLS
        }

        /** A touch on the view hides the soft keyboard; the touch still goes on to its click. */
        fun setupKeyboardDismissal(view: View) {
            view.setOnTouchListener { v, event ->
                if (event.action == android.view.MotionEvent.ACTION_DOWN) hideKeyboard(v)
                false
            }
        }

        /** The view moves as one piece in a shared-element transition. */
        fun setupSharedElement(view: View) {
            (view as? android.view.ViewGroup)?.isTransitionGroup = true
        }

        /** The view starts hidden and fades in. */
        fun setupEnterAnimation(view: View) {
            view.alpha = 0f
            onShowAnimation(view)
        }

        fun startExitAnimation(view: View) = onHideAnimation(view)

        /**
         * The task's entry in recent apps takes the view's text as its label.
         */
        fun setupTaskDescription(titleView: TextView) = setTaskLabel(titleView.text)

        fun setupTaskDescription(toolbar: Toolbar) = setTaskLabel(toolbar.title)

        /**
         * The task's entry goes back to the app's own label.
         */
        fun resetTaskDescription(titleView: TextView) = setTaskLabel(null)

        private fun setTaskLabel(label: CharSequence?) {
            activity?.setTaskDescription(ActivityManager.TaskDescription(label?.takeIf { it.isNotEmpty() }?.toString()))
        }
    }

    abstract class ContainerFragment(layoutId: Int = 0) : BaseFragment(layoutId)

    companion object {
        private val containers = WeakHashMap<Activity, BaseFragmentContainer>()

        /**
         * A recreated activity is a new instance, so it gets a new container.
         */
        @JvmStatic
        fun init(activity: Activity, savedInstanceState: Bundle?) {
            containers[activity] = BaseFragmentContainer(activity)
        }

        @JvmStatic
        fun of(activity: Activity): BaseFragmentContainer =
            containers.getOrPut(activity) { BaseFragmentContainer(activity) }
    }
}
