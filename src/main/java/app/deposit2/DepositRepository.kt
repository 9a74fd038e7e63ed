/*
 * Wraps DepositService without adding anything: each method passes its argument straight to one
 * service call and returns that Maybe unchanged, with no mapping or caching. Several methods call
 * service methods with different names, for example getDalneTec calls getCydaNia and
 * getDepositSettings calls getDepositSettings2.
 */
package app.deposit2

import com.melletix.data.model.credit_cards.FinishAdyenDepositRequest
import com.melletix.data.model.credit_cards.FinishAdyenDepositResponse
import com.melletix.data.model.deposit.DalneTecRequest
import com.melletix.data.model.deposit.DalneTecResponse
import com.melletix.data.model.deposit.MethodsRequest
import com.melletix.data.model.deposit.MethodsResponse
import com.melletix.data.model.deposit.settings.DepositSettings
import deposit.DepositService
import io.reactivex.Maybe

class DepositRepository(
    private val api: DepositService
) {

    fun getDepositMethods(request: MethodsRequest): Maybe<MethodsResponse> {
        return api.getMethods(request)
    }

    fun finishAdyenDeposit(request: FinishAdyenDepositRequest): Maybe<FinishAdyenDepositResponse> {
        return api.finishAdyenDeposit2(request)
    }

    fun getDalneTec(): Maybe<DalneTecResponse> {
        return api.getCydaNia()
    }

    fun setDalneTec(request: DalneTecRequest): Maybe<DalneTecResponse> {
        return api.updateCydaNia(request)
    }

    fun getDepositSettings(): Maybe<DepositSettings> {
        return api.getDepositSettings2()
    }

    companion object Factory {

        /**
         * Creates its own DepositService; to use a different instance, call the constructor
         * directly instead.
         */
        fun create(): DepositRepository {
            val api = DepositService.create()
            return DepositRepository(api)
        }
    }
}
