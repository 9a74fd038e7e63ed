/*
 * Wraps app.privacy2.PrivacyRepository and returns each of its Singles unchanged. setPrivacy sends
 * the request as transaction privacy and sendPrivacy as profile privacy. getPrivacy reads the
 * profile privacy.
 */
package app.privacy4

import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.privacy.Privacy
import io.reactivex.Single

class PrivacyRepository(private val api: app.privacy2.PrivacyRepository) {
    companion object {
        fun create(): PrivacyRepository {
            return PrivacyRepository(app.privacy2.PrivacyRepository.create())
        }
    }

    fun setPrivacy(request: Privacy): Single<EmptyResponse> {
        return api.updateTransactionsPrivacy(request)
    }

    fun sendPrivacy(request: Privacy): Single<EmptyResponse> {
        return api.updateProfilePrivacy(request)
    }

    fun getPrivacy(): Single<Privacy> {
        return api.fetchProfilePrivacy()
    }
}
