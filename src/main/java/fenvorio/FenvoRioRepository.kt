/*
 * Forwards a group's settlement simulation request to SettleSimulator and returns its Maybe result
 * unchanged. The Factory builds one over SettleSimulator.create.
 */
package fenvorio

import app.fenvorio.SettleSimulator
import com.melletix.data.model.groups.FenvoRioSimulationRequest
import com.melletix.data.model.transaction.SimulationResponse
import io.reactivex.Maybe

class FenvoRioRepository(private val remote: SettleSimulator) {

    fun simulateSettlement(
        groupId: String,
        request: FenvoRioSimulationRequest
    ): Maybe<SimulationResponse> {
        return remote.simulate(groupId, request)
    }

    companion object Factory {
        fun create(): FenvoRioRepository = FenvoRioRepository(SettleSimulator.create())
    }
}
