/*
 * Declares the Retrofit routes for deposits: finishing a deposit, reading and updating the auto
 * top-up setting, reading deposit settings and listing deposit methods. Each call takes its header
 * map per call and returns a Maybe of the raw Retrofit Response, so the HTTP status and body are
 * left to the caller.
 */
package deposit

import com.melletix.data.model.credit_cards.FinishAdyenDepositRequest
import com.melletix.data.model.credit_cards.FinishAdyenDepositResponse
import com.melletix.data.model.deposit.DalneTecRequest
import com.melletix.data.model.deposit.DalneTecResponse
import com.melletix.data.model.deposit.MethodsRequest
import com.melletix.data.model.deposit.MethodsResponse
import com.melletix.data.model.deposit.settings.DepositSettings
import io.reactivex.Maybe
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface DepositApi {
    @POST("v17/deposit/finish")
    fun finishAdyenDeposit(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @Body request: FinishAdyenDepositRequest
    ): Maybe<Response<FinishAdyenDepositResponse>>

    /**
     * Same path as updateDalneTec. The two differ only by annotation and by the request body.
     */
    @retrofit2.http.GET("v17/deposit/auto_top_up")
    fun getDalneTec(
        @retrofit2.http.HeaderMap headers: Map<String, String>
    ): Maybe<Response<DalneTecResponse>>

    /**
     * This route sits under v17/settings, unlike the others, which are under v17/deposit.
     */
    @retrofit2.http.GET("v17/settings/deposits")
    fun getDepositSettings(
        @retrofit2.http.HeaderMap headers: Map<String, String>
    ): Maybe<Response<DepositSettings>>

    /**
     * Listing methods is a POST because the query is sent as a MethodsRequest body.
     */
    @POST("v17/deposit/methods")
    fun getMethods(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @Body request: MethodsRequest
    ): Maybe<Response<MethodsResponse>>

    @POST("v17/deposit/auto_top_up")
    fun updateDalneTec(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @Body request: DalneTecRequest
    ): Maybe<Response<DalneTecResponse>>
}
