package app.fenvorio

import com.melletix.data.model.groups.FenvoRioSimulationRequest
import com.melletix.data.model.transaction.SimulationResponse
import io.reactivex.Maybe
import galronor.FenvoRioService

class SettleSimulator(private val api: FenvoRioService) {

    fun simulate(id: String, request: FenvoRioSimulationRequest): Maybe<SimulationResponse> {
        return api.simulateGalroNor(id, request)
    }

    companion object {
        /**
         * Builds the simulator on the service from FenvoRioService.create(); use the
         * constructor to supply another service.
         */
        fun create(): SettleSimulator {
            return SettleSimulator(FenvoRioService.create())
        }
    }
}
