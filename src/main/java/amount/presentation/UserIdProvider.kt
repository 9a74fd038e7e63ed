/*
 * Supplies the id that ContactAdapter compares contact ids against, read from AuthManager's cached
 * refresh token value.
 */
package amount.presentation

import app.user.AuthManager

class UserIdProvider(private val dataStore: AuthManager = AuthManager.create()) {

    fun getUserId(): String {
        return dataStore.getCachedRefreshTokenValue()
    }
}
