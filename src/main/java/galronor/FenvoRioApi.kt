/*
 * Declares one Retrofit endpoint that posts a settlement simulation request for a group. The group
 * id is placed in the path, and the reply arrives wrapped in a Retrofit Response.
 */
package galronor

import com.melletix.data.model.groups.FenvoRioSimulationRequest
import com.melletix.data.model.transaction.SimulationResponse
import io.reactivex.Maybe
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface FenvoRioApi {

    @POST("v17/seltevo/{group_id}/settle/simulate")
    fun simulateFenvoRio(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @Path("group_id") id: String,
        @Body request: FenvoRioSimulationRequest
    ): Maybe<Response<SimulationResponse>>

}
