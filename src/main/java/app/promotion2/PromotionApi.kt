package app.promotion2

import com.melletix.data.model.promotion.PromotionResponse

import io.reactivex.Maybe as j_2

import retrofit2.Response as a0_2

interface PromotionApi {

    /**
     * The id fills the {promotion_id} path segment, and headers are supplied on each call.
     */
    @k40.f_2("v17/promotions/{promotion_id}")
    fun fetchPromotion(@k40.j_2 headers: Map<String, String>, @k40.s_2("promotion_id") id: String): j_2<a0_2<PromotionResponse>>

}
