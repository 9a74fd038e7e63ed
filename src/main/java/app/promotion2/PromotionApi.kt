/*
 * Retrofit declaration fetching one promotion by id with caller-supplied headers, returning the
 * raw Response for the caller to unwrap.
 */
package app.promotion2

import com.melletix.data.model.promotion.PromotionResponse

import io.reactivex.Maybe

import retrofit2.Response

interface PromotionApi {

    @retrofit2.http.GET("v17/promotions/{promotion_id}")
    fun fetchPromotion(@retrofit2.http.HeaderMap headers: Map<String, String>, @retrofit2.http.Path("promotion_id") id: String): Maybe<Response<PromotionResponse>>

}
