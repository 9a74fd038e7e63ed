package app.promocode2

import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.invite.ReferralCodeRequest
import com.melletix.data.model.promocode.PromoCodeRequest
import com.melletix.data.model.promocode.PromoCodeResponse
import io.reactivex.Maybe

class PromoCodeRepository(
        private val promoCodeApi: app.promo2.PromoCodeRepository
) {

    /**
     * The redeem call goes to applyPromoCode and the referral call goes to editPromoCode; the
     * public names do not match the delegate names.
     */
    fun redeemPromoCode(request: PromoCodeRequest): Maybe<PromoCodeResponse> {

        return promoCodeApi.applyPromoCode(request)
    }

    fun applyReferralCode(request: ReferralCodeRequest): Maybe<EmptyResponse> {
        return promoCodeApi.editPromoCode(request)
    }

    companion object {

        fun create(
        ): PromoCodeRepository {
            return PromoCodeRepository(
                    app.promo2.PromoCodeRepository.create(),
            )
        }
    }
}
