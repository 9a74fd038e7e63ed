package app.network.adapter

import app.user.AuthManager
import com.melletix.utils.StringUtils

class AuthSession {
    private var token: String = ""

    init {
        if (token.isEmpty() || StringUtils.startsWith("Token ", token, true)) {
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
         * Returns the stored instance when set; otherwise builds a new session, whose init seeds
         * the token from the cached username.
         */
        fun getOrCreate(): AuthSession {
            val s = instance
            return s ?: AuthSession()
        }
    }

}
