/*
 * Fetches onboarding status and client configuration with the session's bearer token, then
 * publishes both as JSON strings through statusResult or signals failure through errorEvent.
 * getStatus makes the two requests one after another, and postStatusResults posts a result only
 * when both succeed. session must be set before getStatus runs.
 */
package app.status

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import docscan.onboarding.AuthHeaderFactory
import java.net.ConnectException
import java.net.UnknownHostException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import onboarding2.OnboardingClient
import onboarding2.OnboardingService
import retrofit2.Response

class StatusViewModel: ViewModel() {
  /**
   * Read with !! in getStatus; if null, the exception is caught there and errorEvent fires.
   */
  var session: OnboardingClient? = null
  val statusResult = MutableLiveData<Pair<String, String>>()
  /**
   * Carries no payload; observers react to each null emission.
   */
  val errorEvent = MutableLiveData<Void?>()

  private fun postStatusResults(
    statusResponse: Response<Any>,
    clientConfigResponse: Response<Any>
  ) {
    if (statusResponse.isSuccessful && clientConfigResponse.isSuccessful) {
      val gson = Gson()

      val status = gson.toJsonTree(statusResponse.body()).asJsonObject
      val clientConfig = gson.toJsonTree(clientConfigResponse.body()).asJsonObject

      // First holds the status JSON, second the client config JSON.
      statusResult.value = Pair(status.toString(), clientConfig.toString())
    } else errorEvent.value = null
  }

  fun getStatus() {
    viewModelScope.launch {
      coroutineScope {
        try {
          val userToken = session!!.getUserToken()

          val onboardingService =
            session!!.buildRetrofit().create(OnboardingService::class.java)

          val statusResponse =
            onboardingService.fetchStatus(
              "Bearer " + userToken,
              AuthHeaderFactory.buildSdkHeader(session!!.getSdkName(), session!!.getSdkVersion())
            )

          // Starts only after fetchStatus returns.
          val clientConfigResponse =
            onboardingService.fetchClientConfig(
              "Bearer " + userToken,
              AuthHeaderFactory.buildSdkHeader(session!!.getSdkName(), session!!.getSdkVersion())
            )

          postStatusResults(statusResponse, clientConfigResponse)
        } catch (e: Exception) {
          // Every branch posts the same null event.
          when (e) {
            is UnknownHostException -> errorEvent.value = null
            is ConnectException -> errorEvent.value = null
            else -> errorEvent.value = null
          }
        }
      }
    }
  }
}
