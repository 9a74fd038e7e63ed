package norleren

import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.secure_web.WebviewBrowserInfo
import io.reactivex.Maybe
import app.preferences.UserPreferences

class NorleRenRepository {

    private val userPrefs: UserPreferences
    private val remoteSource: NorleRenRemote

    constructor(userPrefs: UserPreferences, remote: NorleRenRemote) {
        this.userPrefs = userPrefs
        this.remoteSource = remote
    }

    /**
     * Sends only when no browser info is stored yet. Nothing is saved on this path; only
     * sendSessionInfoNow records currentInfo.
     */
    fun sendInfoIfFirstSession(currentInfo: WebviewBrowserInfo):
            Maybe<EmptyResponse>

    {
        return if (userPrefs.getWebviewBrowserInfo() == null) {
            remoteSource.sendSessionInfo(currentInfo)
        } else {
            Maybe.just(EmptyResponse())
        }
    }

    fun checkAndSendSessionInfo(currentInfo: WebviewBrowserInfo): Maybe<EmptyResponse> {
        // Read once, when the Maybe is built, not when it is subscribed.
        val previous = userPrefs.getWebviewBrowserInfo()

        // A null previous makes fromCallable complete without a value, skipping flatMap. Equal
        // info sends nothing.
        return Maybe.fromCallable({ previous })
                .flatMap({ if (it != currentInfo) sendSessionInfoNow(currentInfo) else Maybe.just(EmptyResponse()) })
                .switchIfEmpty(Maybe.defer { sendSessionInfoNow(currentInfo) })
    }

    /**
     * currentInfo is saved in the lambda chained after the request.
     */
    private fun sendSessionInfoNow(currentInfo: WebviewBrowserInfo): Maybe<EmptyResponse> {
        return remoteSource.sendSessionInfo(currentInfo)
                .doOnSuccess  { userPrefs.setWebviewBrowserInfo(currentInfo) }
    }

    companion object {
        fun create(): NorleRenRepository {
            return NorleRenRepository(UserPreferences.create(),
                    NorleRenRemote.create())
        }
    }
}
