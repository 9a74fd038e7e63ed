// Stand-in for the identity-verification SDK (not served by Maven Central): starts the SDK's
// verification hub (com.lordabex.onboarding.ui.view.status.StatusActivity, in this build) for a
// result. The run configuration the app builds becomes the hub's own configuration ("config"
// extra): the project's own stages (app.onboarding.document): a document stage for each document
// (type, issuing country, stage settings; "SELECT" lets the user choose the country), an other-
// trusted-document stage for each such document, a selfie stage when asked for; and a client of
// the IDV server (config.ApiConfig) that signs in with the user token. The hub's answer reaches the activity's onActivityResult
// under the given request code.
package app.api.result

import android.app.Activity
import android.content.Intent
import app.api.config.OnboardingConfig
import app.onboarding.document.OnboardingDocumentStage
import app.onboarding.document.OnboardingSelfieStage
import app.onboarding.document.OnboardingTrustedDocumentStage
import config.ApiConfig
import com.lordabex.onboarding.ui.view.status.StatusActivity
import onboarding2.OnboardingClient
import stages.OnboardingStage

class ResultLauncher(private val activity: Activity, private val config: OnboardingConfig) {

    fun launch(requestCode: Int) {
        val token = config.userToken.orEmpty()
        val client = OnboardingClient(ApiConfig.baseUrl(), token, null, null)
        val stages = config.documents.map<OnboardingConfig.Document, OnboardingStage> {
            val type = DocumentType2.values().first { t -> t.value == it.type.value }
            OnboardingDocumentStage(client, DocumentConfig(it.type, it.issuingCountry), type, it.stageConfig, "false", needsPriveTo = it.stageConfig.autoCapture)
        }.toMutableList()
        config.otherTrustedDocuments.forEach { stages.add(OnboardingTrustedDocumentStage(client, it.category, it.name, it.fromFiles)) }
        if (config.selfie) stages.add(OnboardingSelfieStage(client))
        val intent = Intent(activity, StatusActivity::class.java)
            .putExtra("config", configuration.OnboardingConfig(stages, client, token))
        activity.startActivityForResult(intent, requestCode)
    }
}
