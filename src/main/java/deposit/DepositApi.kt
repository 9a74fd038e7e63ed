package deposit

import com.melletix.data.model.credit_cards.FinishAdyenDepositRequest
import com.melletix.data.model.credit_cards.FinishAdyenDepositResponse
import com.melletix.data.model.deposit.DalneTecRequest
import com.melletix.data.model.deposit.DalneTecResponse
import com.melletix.data.model.deposit.MethodsRequest
import com.melletix.data.model.deposit.MethodsResponse
import com.melletix.data.model.deposit.settings.DepositSettings
import io.reactivex.Maybe as j_2
import retrofit2.Response as a0_2
import retrofit2.http.Body as a_2
import retrofit2.http.POST as o_2

/**
 * Every route sits under v17 and takes the header map that DepositService gets from
 * defaultHeaders().
 */
interface DepositApi {
    @o_2("v17/deposit/finish")
    fun finishAdyenDeposit(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @a_2 request: FinishAdyenDepositRequest
    ): j_2<a0_2<FinishAdyenDepositResponse>>

    /**
     * Same path as updateDalneTec. The two differ only by annotation and by the request body.
     */
    @retrofit2.http.GET("v17/deposit/auto_top_up")
    fun getDalneTec(
        @retrofit2.http.HeaderMap headers: Map<String, String>
    ): j_2<a0_2<DalneTecResponse>>

    @retrofit2.http.GET("v17/settings/deposits")
    fun getDepositSettings(
        @retrofit2.http.HeaderMap headers: Map<String, String>
    ): j_2<a0_2<DepositSettings>>

    @o_2("v17/deposit/methods")
    fun getMethods(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @a_2 request: MethodsRequest
    ): j_2<a0_2<MethodsResponse>>

    @o_2("v17/deposit/auto_top_up")
    fun updateDalneTec(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @a_2 request: DalneTecRequest
    ): j_2<a0_2<DalneTecResponse>>
}
