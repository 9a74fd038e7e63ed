/*
 * Exposes three privacy endpoints as RxJava Singles. Each method defines a local callable class.
 * Its invoke creates the Retrofit service for apiClass, passes defaultHeaders with any request
 * body, and the method hands that callable to invokeApiCall. The two update calls ignore the
 * response content and emit a fresh EmptyResponse. The fetch casts whatever invokeApiCall emits to
 * Privacy.
 */
package app.privacy2

import app.network.adapter.ApiConfig
import app.network.adapter.ApiService
import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.privacy.Privacy
import io.reactivex.Single

class PrivacyRepository(config: ApiConfig) : ApiService(config) {

    fun updateTransactionsPrivacy(request: Privacy): Single<EmptyResponse> {

        // The request parameter is captured from the enclosing method, so each call object sends
        // the body it was built with.
        class ChangeTransactionsPrivacyCall : () -> Single<*> {
            override fun invoke(): Single<*> =
                createService(apiClass).updateTransactionsPrivacy(
                    defaultHeaders(),
                    request
                )
        }

        return invokeApiCall(apiCall = ChangeTransactionsPrivacyCall())
            .map { EmptyResponse() }.toSingle()
    }

    /**
     * This tells createService which Retrofit interface to build for every call in this
     * repository.
     */
    override val apiClass: Class<PrivacyService>
        get() = PrivacyService::class.java

    fun fetchProfilePrivacy(): Single<Privacy> {

        class FetchProfilePrivacyCall : () -> Single<*> {
            override fun invoke(): Single<*> =
                createService(apiClass).getProfilePrivacy(defaultHeaders())
        }

        // The cast relies on invokeApiCall emitting the Privacy body parsed by getProfilePrivacy.
        return invokeApiCall(apiCall = FetchProfilePrivacyCall())
            .map { it as Privacy }.toSingle()
    }

    fun updateProfilePrivacy(request : Privacy) : Single<EmptyResponse> {
        class UpdateProfilePrivacyCall : () -> Single<*> {
            override fun invoke(): Single<*> =
                createService(apiClass).updateProfilePrivacy(
                    defaultHeaders(),
                    request
                )
        }

        return invokeApiCall(apiCall = UpdateProfilePrivacyCall())
            .map { EmptyResponse() }.toSingle()
    }

    /**
     * Builds a repository with ApiConfig.create().
     */
    companion object Factory {
        fun create(): PrivacyRepository =
            PrivacyRepository(ApiConfig.create())
    }
}
