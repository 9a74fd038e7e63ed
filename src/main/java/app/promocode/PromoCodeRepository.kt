/*
 * Wraps raw promo and referral code strings in request objects and hands them to the remote
 * repository in app.promocode2.
 */
package app.promocode

import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.invite.ReferralCodeRequest
import com.melletix.data.model.promocode.PromoCodeRequest
import com.melletix.data.model.promocode.PromoCodeResponse
import io.reactivex.Maybe

/**
 * The remote class shares this class's simple name, so it is referred to by its full package name.
 */
class PromoCodeRepository(private val promoCodeRemoteRepository: app.promocode2.PromoCodeRepository) {

    companion object Factory {
        fun create(): PromoCodeRepository {
            return PromoCodeRepository(
                app.promocode2.PromoCodeRepository.create()
            )
        }
    }

    fun redeemPromoCode(code: String): Maybe<PromoCodeResponse> {
        return promoCodeRemoteRepository.redeemPromoCode(PromoCodeRequest(code))
    }

    fun redeemReferralCode(code: String): Maybe<EmptyResponse> {
        return promoCodeRemoteRepository.applyReferralCode(ReferralCodeRequest(code))
    }
}
