/*
 * ApiService subclass for promotions, where getPromotion builds the Retrofit service through
 * createService and runs the call inside invokeApiCall.
 */
package app.promotion2

import com.melletix.data.model.promotion.PromotionResponse

import io.reactivex.Maybe

import app.network.adapter.ApiConfig
import app.network.adapter.ApiService

class PromotionRepository private constructor(config: ApiConfig) : ApiService(config) {

    override val apiClass = PromotionApi::class.java

    companion object {
        fun create(): PromotionRepository {
            return PromotionRepository(ApiConfig.create())
        }
    }

    fun getPromotion(id: String): Maybe<PromotionResponse> {
        // Whatever invokeApiCall emits is cast to PromotionResponse, and a different type makes
        // the Maybe error with ClassCastException.
        return invokeApiCall {
            (createService(apiClass) as PromotionApi).fetchPromotion(defaultHeaders(), id)
        }.map { response -> response as PromotionResponse }
    }

}
