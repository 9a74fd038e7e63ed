package docscan.onboarding

import utils.RESULT_DOCUMENT_DISMISSED

/** Result code with which an IDV screen tells its caller that the user left the stage. */
object ResultCodes {
    fun exit(): Int = RESULT_DOCUMENT_DISMISSED
}
