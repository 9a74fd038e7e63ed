package utils

import android.app.Activity

/** Result codes of the document capturer beyond RESULT_OK / RESULT_CANCELED. */
const val RESULT_DOCUMENT_DISMISSED = Activity.RESULT_FIRST_USER + 1
const val RESULT_ONBOARDING_ERROR = Activity.RESULT_FIRST_USER + 2
