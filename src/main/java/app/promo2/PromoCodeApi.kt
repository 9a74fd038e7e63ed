package app.promo2

import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.invite.ReferralCodeRequest
import com.melletix.data.model.promocode.PromoCodeRequest
import com.melletix.data.model.promocode.PromoCodeResponse
import fy.j_2
import g40.a0_2
import k40.a_2
import k40.o_2
import k40.p_2

/**
 * Both paths carry the v17 prefix; each call takes the caller's header map plus a request body.
 */
interface PromoCodeApi {
 
    @p_2("v17/profile/referral_code")
    fun editReferralCode(@k40.j_2 headers: Map<String, String>, @a_2 referralCodeRequest: ReferralCodeRequest): j_2<a0_2<EmptyResponse>>
    
    @o_2("v17/promocode")
    fun applyPromoCode(@k40.j_2 headers: Map<String, String>, @a_2 promoCodeRequest: PromoCodeRequest): j_2<a0_2<PromoCodeResponse>>
}
