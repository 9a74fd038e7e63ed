package app.network.adapter

import app.user.AuthManager

class AuthSession {
    private var token: String = ""

    init {
        if (token.isEmpty() || token.startsWith("Token ", true)) {
            token = "Token " + AuthManager.getCachedUsername()
        }
    }

    fun clear() {
        token = ""
    }

    fun getToken(): String {
        return token
    }

    fun setToken(value: String) {
        token = value
    }

    companion object {
        private var instance: AuthSession? = null

        /**
         * Returns the stored instance when set; otherwise builds and stores a new session, whose
         * init seeds the token from the cached username.
         */
        @JvmStatic
        fun getOrCreate(): AuthSession {
            val s = instance
            return s ?: AuthSession().also { instance = it }
        }
    }

}
