/*
 * Declares the Retrofit endpoints for editing a referral code and applying a promo code. Each call
 * takes its headers as a map per request and returns the raw Response inside a Maybe.
 */
package app.promo2

import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.invite.ReferralCodeRequest
import com.melletix.data.model.promocode.PromoCodeRequest
import com.melletix.data.model.promocode.PromoCodeResponse
import io.reactivex.Maybe
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT

interface PromoCodeApi {
 
    /**
     * Headers are passed in on every call rather than fixed by an annotation.
     */
    @PUT("v17/profile/referral_code")
    fun editReferralCode(@retrofit2.http.HeaderMap headers: Map<String, String>, @Body referralCodeRequest: ReferralCodeRequest): Maybe<Response<EmptyResponse>>
    
    @POST("v17/promocode")
    fun applyPromoCode(@retrofit2.http.HeaderMap headers: Map<String, String>, @Body promoCodeRequest: PromoCodeRequest): Maybe<Response<PromoCodeResponse>>
}
