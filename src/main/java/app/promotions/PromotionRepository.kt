/*
 * Wraps the imported promotions API so callers can fetch a promotion by id as an RxJava Maybe;
 * create() builds one with the API's own create().
 */
package app.promotions

import app.promotion2.PromotionRepository as PromotionsApi
import com.melletix.data.model.promotion.PromotionResponse
import io.reactivex.Maybe

class PromotionRepository internal constructor(
  private val promotionsApi: PromotionsApi
) {

  fun fetchPromotion(id: String): Maybe<PromotionResponse> =
      promotionsApi.getPromotion(id)

  companion object {
    fun create(): PromotionRepository {
      return PromotionRepository(
          PromotionsApi.create()
      )
    }
  }
}
