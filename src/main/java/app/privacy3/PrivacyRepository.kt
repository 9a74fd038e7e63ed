/*
 * Adapts the injected remote privacy source by converting each of its results with toMaybe(), so
 * callers get one Maybe-based API.
 */
package app.privacy3

import app.privacy4.PrivacyRepository as PrivacyRemoteRepository
import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.privacy.Privacy
import io.reactivex.Maybe

class PrivacyRepository(private val remote: PrivacyRemoteRepository) {

    companion object {

        fun create(): PrivacyRepository {
            return PrivacyRepository(PrivacyRemoteRepository.create())
        }

    }

    fun getPrivacy(): Maybe<Privacy> {
        return remote.getPrivacy().toMaybe()
    }

    /**
     * savePrivacy and updatePrivacy take the same request type but reach different remote calls,
     * setPrivacy and sendPrivacy.
     */
    fun savePrivacy(request: Privacy): Maybe<EmptyResponse> {
        return remote.setPrivacy(request).toMaybe()
    }

    fun updatePrivacy(request: Privacy): Maybe<EmptyResponse> {
        return remote.sendPrivacy(request).toMaybe()
    }
}
