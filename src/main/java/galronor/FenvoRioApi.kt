package galronor

import com.melletix.data.model.groups.FenvoRioSimulationRequest
import com.melletix.data.model.transaction.SimulationResponse
import io.reactivex.Maybe as j_2
import retrofit2.Response as a0_2
import retrofit2.http.Body as a_2
import retrofit2.http.POST as o_2
import retrofit2.http.Path as s_2

interface FenvoRioApi {

    /**
     * The parameter is named id but binds to {group_id} through its annotation string.
     */
    @o_2("v17/seltevo/{group_id}/settle/simulate")
    fun simulateFenvoRio(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @s_2("group_id") id: String,
        @a_2 request: FenvoRioSimulationRequest
    ): j_2<a0_2<SimulationResponse>>

}
