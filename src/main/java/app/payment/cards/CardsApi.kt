/*
 * Declares the card endpoints of the profile API as Retrofit calls that return RxJava Maybe
 * values. The calls cover listing, adding, updating, deleting and choosing a default card. Two
 * pairs of calls form a start-then-finish flow: adding a card is completed by finishCardConfirm,
 * and tokenizing for automatic top-up is completed by finishAutoTopUpTokenize. Both finish calls
 * send the same 3-D Secure confirmation body type.
 */
package app.payment.cards

import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.credit_cards.CardConfirm3DSecureRequest
import com.melletix.data.model.credit_cards.CardInfo
import com.melletix.data.model.credit_cards.CardsResponse
import com.melletix.data.model.credit_cards.TokenizeRequest
import com.melletix.data.model.generic.Identifier
import io.reactivex.Maybe
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Each call takes its headers as an explicit map and answers with a CardsResponse wrapped in Response.
 */
interface CardsApi {

    @POST("v17/profile/card")
    fun addCard(
        @HeaderMap headers: Map<String, String>,
        @Body request: CardInfo
    ): Maybe<Response<CardsResponse>>

    /**
     * force goes out as a query flag next to the id in the path, so one endpoint serves both the
     * forced and the normal delete.
     */
    @DELETE("v17/profile/card/{id}")
    fun deleteCard(
        @HeaderMap headers: Map<String, String>,
        @Path("id") cardId: String,
        @Query("force") force: Boolean
    ): Maybe<Response<CardsResponse>>

    @GET("v17/profile/cards")
    fun getCards(
        @HeaderMap headers: Map<String, String>
    ): Maybe<Response<CardsResponse>>

    /**
     * The card id is both the path segment and part of the posted body, and the server receives
     * both.
     */
    @POST("v17/profile/card/{id}")
    fun updateCard(
        @HeaderMap headers: Map<String, String>,
        @Path("id") cardId: String,
        @Body card: Card
    ): Maybe<Response<CardsResponse>>

    /**
     * The id is wrapped in an Identifier object rather than sent as a bare string.
     */
    @POST("v17/profile/card/default")
    fun setDefaultCard(
        @HeaderMap headers: Map<String, String>,
        @Body cardId: Identifier
    ): Maybe<Response<CardsResponse>>

    @POST("v17/profile/card/finish")
    fun finishCardConfirm(
        @HeaderMap headers: Map<String, String>,
        @Body request: CardConfirm3DSecureRequest
    ): Maybe<Response<CardsResponse>>

    /**
     * This starts the automatic top-up flow, which finishAutoTopUpTokenize then completes.
     */
    @POST("v17/profile/card/auto_top_up/tokenize")
    fun tokenizeAutoTopUp(
        @HeaderMap headers: Map<String, String>,
        @Body request: TokenizeRequest
    ): Maybe<Response<CardsResponse>>

    @POST("v17/profile/card/auto_top_up/tokenize/finish")
    fun finishAutoTopUpTokenize(
        @HeaderMap headers: Map<String, String>,
        @Body request: CardConfirm3DSecureRequest
    ): Maybe<Response<CardsResponse>>
}
