package docscan.onboarding

import android.app.Activity
import utils.RESULT_ONBOARDING_ERROR

/** Result code with which an IDV screen ends the whole verification run as done. */
object ResultSuccess {
    const val code = Activity.RESULT_FIRST_USER + 3
}

/** Result code with which an IDV screen ends the run with an error (under "onboardingError"). */
object ResultFailure {
    const val code = RESULT_ONBOARDING_ERROR
}
