package app.navigation

import android.content.Context
import android.content.Intent
import com.melletix.presentation.StartActivity

/**
 * Starts the router flow: StartActivity, which runs the start checks and then routes to a push,
 * a deep link or home.
 */
class FlowRouter private constructor() {

    fun startFlow(context: Context) {
        openFlow(context)
    }

    fun openFlow(context: Context, clearTask: Boolean = false, newTask: Boolean = false, animate: Boolean = true) {
        val intent = Intent(context, StartActivity::class.java)
        if (clearTask) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (!animate) intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        context.startActivity(intent)
    }

    companion object {
        @get:JvmName("lazyInstance")
        private val instance by lazy { FlowRouter() }

        fun getInstance(): FlowRouter = instance
    }
}
