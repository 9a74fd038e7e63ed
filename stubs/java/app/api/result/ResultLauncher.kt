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
import com.google.gson.Gson
import config.ApiConfig
import com.lordabex.onboarding.activities.document.IntermediateDocumentStageActivity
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
            DocumentStage(client, DocumentConfig(it.type, it.issuingCountry), it.stageConfig)
        }.toMutableList()
        if (config.selfie) stages.add(SelfieStage(client))
        val intent = Intent(activity, StatusActivity::class.java)
            .putExtra("config", configuration.OnboardingConfig(stages, client, token))
        activity.startActivityForResult(intent, requestCode)
    }
}

/** A document stage of the hub: done once a document of its type is complete on the server. */
@Parcelize
internal class DocumentStage(
    private val client: OnboardingClient,
    private val documentConfig: DocumentConfig,
    private val stageConfig: DocumentStageConfig
) : OnboardingStage() {
    override val type: DocumentType2
        get() = DocumentType2.values().first { it.value == documentConfig.documentType.value }
    override val action: String
        get() = if (documentConfig.issuingCountry == "SELECT") "SELECT" else "CAPTURE"
    override var issuingCountry: String
        get() = if (documentConfig.issuingCountry == "SELECT") documentConfig.selectedIssuingCountry else documentConfig.issuingCountry
        set(value) = documentConfig.setCountry(value)

    override fun launch(activity: Activity) {
        val intent = Intent(activity, IntermediateDocumentStageActivity::class.java)
            .putExtra("clientConfig", Gson().toJson(clientConfig))
            .putExtra("documentConfig", documentConfig)
            .putExtra("client", client)
            .putExtra("documentStageConfig", stageConfig)
            .putExtra("askForPermission", false)
        activity.startActivityForResult(intent, 2)
    }

    override fun applyUserStatus(userStatus: JSONObject) {
        val documents = userStatus.getJSONObject("user").optJSONObject("documents") ?: JSONObject()
        isCompleted = documents.keys().asSequence().map { documents.getJSONObject(it) }.any {
            it.getString("type") == documentConfig.documentType.value && it.getBoolean("completed") && !it.getBoolean("voided")
        }
    }

    override fun applyStageLimits(userStatus: JSONObject) {
        isLimitReached = userStatus.getJSONObject("user").getJSONObject("document_limit_reached").optBoolean(documentConfig.documentType.value)
    }

    override fun usesPriveTo(): Boolean = stageConfig.autoCapture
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
