/*
 * Wraps the PromoCodeApi endpoints for callers. Each method builds a service for apiClass, sends
 * the request with defaultHeaders, passes the call through invokeApiCall from ApiService and casts
 * the emitted value to the expected body type.
 */
package app.promo2

import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.invite.ReferralCodeRequest
import com.melletix.data.model.promocode.PromoCodeRequest
import com.melletix.data.model.promocode.PromoCodeResponse
import io.reactivex.Maybe
import app.network.adapter.ApiConfig
import app.network.adapter.ApiService

/**
 * The constructor is private, so instances come only from create, which builds them with
 * ApiConfig.create().
 */
class PromoCodeRepository private constructor(config: ApiConfig) : ApiService(config) {
 
    override val apiClass: Class<PromoCodeApi > get() {
        return PromoCodeApi::class.java
    }
    
    public fun applyPromoCode(request: PromoCodeRequest): Maybe<PromoCodeResponse> {
        // The following map casts the emitted value, so a value of another type fails the stream
        // with a ClassCastException.
        return invokeApiCall { createService(apiClass).applyPromoCode(defaultHeaders(), request) }
        .map { response: Any -> response as PromoCodeResponse }
    }
    
    public fun editPromoCode(request: ReferralCodeRequest): Maybe<EmptyResponse> {
        return invokeApiCall { createService(apiClass).editReferralCode(defaultHeaders(), request) }
        .map { response: Any -> response as EmptyResponse }
    }
    
    companion object {
        public fun create(): PromoCodeRepository {
            return PromoCodeRepository(ApiConfig.create())
        }
    }
}
