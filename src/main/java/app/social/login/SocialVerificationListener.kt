package app.social.login

/**
 * Outcomes of a social sign-in: a verified profile hands on its verification status, an
 * incomplete one counts as connected, and failures and errors carry their cause.
 */
interface SocialVerificationListener {
    fun onVerificationStatus(verificationStatus: String)
    fun onConnectSuccess()
    fun onFailure(e: Throwable)
    fun onError(e: Throwable)
}
