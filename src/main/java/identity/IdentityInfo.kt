package identity

import app.user.AuthManager

/**
 * Who is signed in on this device, as support sees it.
 */
class IdentityInfo {

    companion object {
        fun newInstance() = IdentityInfo()

        /**
         * The cached account id of the signed-in user; empty when nobody is signed in.
         */
        fun getStaticId(): String = AuthManager.getCachedAccountId().orEmpty()
    }
}
