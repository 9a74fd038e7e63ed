package com.melletix.utils

import android.content.Context
import android.content.Intent

object IntentUtils {

    /**
     * List of package names that are excluded from the
     * resolved intent targets.
     */
    private val BLOCKED_PACKAGES = object : ArrayList<String>() {
        init {
            add(element = "com.paypal.android.p2pmobile")
        }
    }

    /**
     * Build Intent representations of all resolved activities for the
     * provided intent, skipping packages in the internal blocked list.
     *
     * @param intent The intent to match.
     * @param context A [Context] from the calling application.
     * @return A collection of intents relative to the provided intent.
     */
    fun resolveActivitiesExcludingBlocked(intent: Intent, context: Context): List<Intent> {
        val targets: MutableList<Intent> = ArrayList()
        for (info in context.packageManager.queryIntentActivities(intent, 0)) {
            val activity = info.activityInfo
            val packageName = activity.packageName
            if (BLOCKED_PACKAGES.contains(packageName)) continue

            // build an intent for this package
            val target = intent.cloneFilter()

            // copy in the extras from the original
            intent.extras?.let {
                target.putExtras(it)
            }

            // Each copy is pinned to one package, and two matching activities in the same package
            // yield two identical intents.
            target.setPackage(packageName)
            targets.add(target)
        }

        return targets
    }
}
