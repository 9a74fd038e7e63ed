package app.promo2

import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.invite.ReferralCodeRequest
import com.melletix.data.model.promocode.PromoCodeRequest
import com.melletix.data.model.promocode.PromoCodeResponse
import io.reactivex.Maybe as j_2
import retrofit2.Response as a0_2
import retrofit2.http.Body as a_2
import retrofit2.http.POST as o_2
import retrofit2.http.PUT as p_2

/**
 * Both paths carry the v17 prefix; each call takes the caller's header map plus a request body.
 */
interface PromoCodeApi {
 
    @p_2("v17/profile/referral_code")
    fun editReferralCode(@retrofit2.http.HeaderMap headers: Map<String, String>, @a_2 referralCodeRequest: ReferralCodeRequest): j_2<a0_2<EmptyResponse>>
    
    @o_2("v17/promocode")
    fun applyPromoCode(@retrofit2.http.HeaderMap headers: Map<String, String>, @a_2 promoCodeRequest: PromoCodeRequest): j_2<a0_2<PromoCodeResponse>>
}
