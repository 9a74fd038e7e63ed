package app.onboarding.document

import android.app.Activity
import android.content.Intent
import app.api.result.DocumentType2 as DocumentType
import com.google.gson.Gson
import com.lordabex.onboarding.ui.view.SelfieCapturerActivity
import kotlinx.parcelize.Parcelize
import onboarding2.OnboardingClient
import org.json.JSONObject
import stages.OnboardingStage

/** The hub's selfie stage: starts the selfie capture; done once the server holds the user's selfie video. */
@Parcelize
class OnboardingSelfieStage(private val onboardingClient: OnboardingClient) : OnboardingStage() {
    override val type: DocumentType
        get() = DocumentType.SELFIE
    override val action: String
        get() = "CAPTURE"
    override var issuingCountry: String
        get() = ""
        set(value) {}

    override fun launch(activity: Activity) {
        val intent = Intent(activity, SelfieCapturerActivity::class.java)
            .putExtra("client", onboardingClient)
            .putExtra("clientConfig", Gson().toJson(clientConfig))
            .putExtra("typeSelfieProcess", "ADD_SELFIE")
        // The hub reads the selfie's OnboardingResult under request code 1.
        activity.startActivityForResult(intent, 1)
    }

    override fun applyUserStatus(userStatus: JSONObject) {
        isCompleted = userStatus.getJSONObject("user").optBoolean("selfie_completed")
    }

    /** The server sets no limit on selfies. */
    override fun applyStageLimits(userStatus: JSONObject) {}
}
