package app.onboarding.document

import android.app.Activity
import android.content.Intent
import app.api.result.DocumentType2 as DocumentType
import com.lordabex.onboarding.activities.otd.OtherTrustedDocumentCapturerActivity
import com.lordabex.onboarding.activities.otd.OtherTrustedDocumentFilesNavigatorActivity
import document.TrustedDocumentStage
import kotlinx.parcelize.Parcelize
import onboarding2.OnboardingClient
import org.json.JSONObject

/**
 * The hub's other-trusted-document stage: a document the user names (shown under [name]) and sends
 * as a PDF, made from photos of its pages, or picked from the device's files when [fromFiles];
 * [category] is the kind of document the upload is filed under.
 */
@Parcelize
class OnboardingTrustedDocumentStage(
    private val onboardingClient: OnboardingClient,
    private val category: String,
    private val name: String,
    private val fromFiles: Boolean = false
) : TrustedDocumentStage() {
    override val type: DocumentType
        get() = DocumentType.OTHER_TRUSTED_DOCUMENT
    override val action: String
        get() = "CAPTURE"
    override var issuingCountry: String
        get() = ""
        set(value) {}

    override fun documentName(): String = name

    override fun launch(activity: Activity) {
        val screen = if (fromFiles) OtherTrustedDocumentFilesNavigatorActivity::class.java else OtherTrustedDocumentCapturerActivity::class.java
        val intent = Intent(activity, screen)
            .putExtra("client", onboardingClient)
            .putExtra("category", category)
        // As for a document stage, the result comes back with request code 2.
        activity.startActivityForResult(intent, 2)
    }

    /** Completed once a completed, not voided document of this kind is on the server. */
    override fun applyUserStatus(userStatus: JSONObject) {
        val documents = userStatus.getJSONObject("user").optJSONObject("documents")
        isCompleted = documents?.keys()?.asSequence()?.map { documents.getJSONObject(it) }
            ?.any { it.getString("type") == type.value && it.getBoolean("completed") && !it.getBoolean("voided") } ?: false
    }

    override fun applyStageLimits(userStatus: JSONObject) {
        isLimitReached = userStatus.getJSONObject("user").optJSONObject("document_limit_reached")?.optBoolean(type.value) ?: false
    }
}
