package docscan.onboarding

import utils.RESULT_ONBOARDING_ERROR

/**
 * Result code with which an IDV screen ends on a rejected user token (the error rides under
 * "onboardingError"); the same code the document capturer sets.
 */
object ErrorResultCodes {
    fun invalidUserToken(): Int = RESULT_ONBOARDING_ERROR
}
