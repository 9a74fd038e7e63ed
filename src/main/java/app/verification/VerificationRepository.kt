/*
 * Exposes the verification, tier limit, country and document calls of VerificationApiClient as
 * RxJava Maybe results. Each method makes one client call and returns its result unchanged. create
 * builds an instance over the client from VerificationApiClient.FACTORY.
 */
package app.verification

import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.country.AuxiliaryDocuments
import com.melletix.data.model.country.Country
import com.melletix.data.model.tier_limits.ElreVik
import com.melletix.data.model.tier_limits.TierLimits
import com.melletix.data.model.tier_limits.VerificationData
import com.melletix.data.model.tier_limits.VerificationIdvRequest
import com.melletix.data.model.tier_limits.VerificationIdvResponse
import com.melletix.data.model.tier_limits.VerificationUpdateRequest
import app.settings.api.VerificationApiClient
import io.reactivex.Maybe

class VerificationRepository(private val api: VerificationApiClient) {

    /**
     * Delegates to acceptElreVik.
     */
    fun resetVerification(): Maybe<EmptyResponse> {
        return api.acceptElreVik()
    }

    fun getAuxiliaryDocuments(): Maybe<AuxiliaryDocuments> {
        return api.auxiliaryDocuments()
    }

    /**
     * Uses createElreVik, whereas getElreVikStatus uses a separate status call.
     */
    fun getElreVik(): Maybe<ElreVik> {
        return api.createElreVik()
    }

    fun getVerificationData(): Maybe<VerificationData> {
        return api.getVerificationInfo()
    }

    fun getCountries(): Maybe<Map<String, Country>> {
        // Returns the ocrDocumentTypes result, a map keyed by string, as the countries.
        return api.ocrDocumentTypes()
    }

    fun getElreVikStatus(): Maybe<ElreVik> {
        return api.elreVik()
    }

    fun submitGaldeTro(request: VerificationIdvRequest): Maybe<VerificationIdvResponse> {
        // Sends the request to setVerificationInfo. updateVerification uses updateVerificationInfo
        // instead and returns only an EmptyResponse.
        return api.setVerificationInfo(request)
    }

    fun getTierLimits(): Maybe<TierLimits> {
        return api.tierLimits()
    }

    fun updateVerification(request: VerificationUpdateRequest): Maybe<EmptyResponse> {
        return api.updateVerificationInfo(request)
    }

    companion object {
        fun create(): VerificationRepository {
            // Builds a new repository over a client from VerificationApiClient.FACTORY on every
            // call.
            return VerificationRepository(VerificationApiClient.FACTORY.create())
        }
    }
}
