package com.melletix.utils

import com.melletix.data.model.transaction.TransactionResponse

object ChallengeChecker {

    /**
     * Checks if the provided response requires a challenge based on its presence of both 'challenge'
     * and 'uniqueAuthId' properties.
     */
    private fun needsChallenge(response: TransactionResponse?): Boolean {
        // A null response, or one missing either field, counts as needing no challenge.
        return response?.challenge != null && response.uniqueAuthId != null
    }

    /**
     * Executes different actions based on whether the provided response requires a challenge.
     */
    fun checkChallenge(
        response: TransactionResponse?,
        doIfNeedChallenge: () -> Unit,
        doIfDoNotNeedChallenge: () -> Unit
    ) {
        // Exactly one of the two callbacks runs, synchronously.
        if (needsChallenge(response))
            doIfNeedChallenge()
        else
            doIfDoNotNeedChallenge()
    }
}
