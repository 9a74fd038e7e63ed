/*
 * Stand-in for the external (social) sign-in SDK's login manager, which is not rebuilt here: no
 * one signs in through it, so logging out only forgets the local signed-in state.
 */
package app.login

class ExternalLogin private constructor() {

    @Volatile
    var isSignedIn: Boolean = false
        private set

    fun logOut() {
        isSignedIn = false
    }

    companion object {
        private val instance = ExternalLogin()

        @JvmStatic
        fun getInstance(): ExternalLogin = instance
    }
}
