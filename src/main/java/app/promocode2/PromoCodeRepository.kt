package app.promocode2

import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.invite.ReferralCodeRequest
import com.melletix.data.model.promocode.PromoCodeRequest
import com.melletix.data.model.promocode.PromoCodeResponse
import io.reactivex.Maybe as j_2

class PromoCodeRepository(
        private val promoCodeApi: app.promo2.PromoCodeRepository
) {

    /**
     * The redeem call goes to applyPromoCode2 and the referral call goes to editPromoCode2; the
     * public names do not match the delegate names.
     */
    fun redeemPromoCode(request: PromoCodeRequest): j_2<PromoCodeResponse> {

        return promoCodeApi.applyPromoCode2(request)
    }

    fun applyReferralCode(request: ReferralCodeRequest): j_2<EmptyResponse> {
        return promoCodeApi.editPromoCode2(request)
    }

    companion object {

        /**
         * This is built on the shared instance() of the delegate, not a fresh one.
         */
        fun create(
        ): PromoCodeRepository {
            return PromoCodeRepository(
                    app.promo2.PromoCodeRepository.instance(),
            )
        }
    }
}
