// Stand-in for the identity-verification SDK (not served by Maven Central): starts the SDK's
// verification hub (com.lordabex.onboarding.ui.view.status.StatusActivity, in this build) for a
// result. The run configuration the app builds becomes the hub's own configuration ("config"
// extra): one stage a document (type, issuing country, stage settings; "SELECT" lets the user
// choose the country), a selfie stage when asked for, and a client of the IDV server (config.ApiConfig)
// that signs in with the user token. The hub's answer reaches the activity's onActivityResult
// under the given request code.
package app.api.result

import android.app.Activity
import android.content.Intent
import app.api.config.OnboardingConfig
import app.onboarding.document.OnboardingDocumentStage
import com.google.gson.Gson
import config.ApiConfig
import com.lordabex.onboarding.ui.view.SelfieCapturerActivity
import com.lordabex.onboarding.ui.view.status.StatusActivity
import kotlinx.parcelize.Parcelize
import onboarding2.OnboardingClient
import org.json.JSONObject
import stages.OnboardingStage

class ResultLauncher(private val activity: Activity, private val config: OnboardingConfig) {

    fun launch(requestCode: Int) {
        val token = config.userToken.orEmpty()
        val client = OnboardingClient(ApiConfig.baseUrl(), token, null, null)
        val stages = config.documents.map<OnboardingConfig.Document, OnboardingStage> {
            val type = DocumentType2.values().first { t -> t.value == it.type.value }
            OnboardingDocumentStage(client, DocumentConfig(it.type, it.issuingCountry), type, it.stageConfig, "false", needsPriveTo = it.stageConfig.autoCapture)
        }.toMutableList()
        if (config.selfie) stages.add(SelfieStage(client))
        val intent = Intent(activity, StatusActivity::class.java)
            .putExtra("config", configuration.OnboardingConfig(stages, client, token))
        activity.startActivityForResult(intent, requestCode)
    }
}

/** The selfie stage of the hub: done once the server holds the user's selfie video. */
@Parcelize
internal class SelfieStage(private val client: OnboardingClient) : OnboardingStage() {
    override val type: DocumentType2
        get() = DocumentType2.SELFIE
    override val action: String
        get() = "CAPTURE"
    override var issuingCountry: String
        get() = ""
        set(value) {}

    override fun launch(activity: Activity) {
        val intent = Intent(activity, SelfieCapturerActivity::class.java)
            .putExtra("client", client)
            .putExtra("clientConfig", Gson().toJson(clientConfig))
            .putExtra("typeSelfieProcess", "ADD_SELFIE")
        activity.startActivityForResult(intent, 1)
    }

    override fun applyUserStatus(userStatus: JSONObject) {
        isCompleted = userStatus.getJSONObject("user").optBoolean("selfie_completed")
    }

    /** The server sets no limit on selfies. */
    override fun applyStageLimits(userStatus: JSONObject) {}
}
