// Stand-in for the identity-verification SDK (not served by Maven Central): starts the SDK's
// verification hub (com.lordabex.onboarding.ui.view.status.StatusActivity) for a result, with the
// configuration as its "config" extra; the hub's answer reaches the activity's onActivityResult
// under the given request code. The hub is not in this build: where no activity answers the
// intent, starting it throws ActivityNotFoundException.
package app.api.result

import android.app.Activity
import android.content.Intent
import app.api.config.OnboardingConfig

class ResultLauncher(private val activity: Activity, private val config: OnboardingConfig) {

    fun launch(requestCode: Int) {
        val intent = Intent()
            .setClassName(activity, "com.lordabex.onboarding.ui.view.status.StatusActivity")
            .putExtra("config", config)
        activity.startActivityForResult(intent, requestCode)
    }
}
