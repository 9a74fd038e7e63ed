package app.session

/**
 * Whether the user's session is logged in, for this process: BaseActivity sets it when the
 * session check hands back and clears it when the token expires.
 */
class UserSession private constructor() {

    @Volatile
    var isLoggedIn: Boolean = false
        private set

    fun setLoggedIn(loggedIn: Boolean) {
        isLoggedIn = loggedIn
    }

    companion object {
        private val instance = UserSession()

        @JvmStatic
        fun getInstance(): UserSession = instance
    }
}
