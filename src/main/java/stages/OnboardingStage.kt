package stages

import android.app.Activity
import android.os.Parcelable
import app.api.result.DocumentType2 as DocumentType
import com.lordabex.onboarding.data.ClientConfig
import org.json.JSONObject

/**
 * One stage of the verification hub (a selfie or a document): its type, its state read from the
 * user's status, and how it is started. action "SELECT" asks for the issuing country first.
 */
abstract class OnboardingStage : Parcelable {
    abstract val type: DocumentType
    abstract val action: String
    abstract var issuingCountry: String

    var isCompleted = false
    var isLimitReached = false
    var isAvailable = true
    var clientConfig: ClientConfig? = null

    /** Not yet available: a stage before it is still to be done. */
    val isLocked: Boolean
        get() = !isAvailable

    fun documentType(): DocumentType = type

    /** Starts the stage's capture screen from the hub. */
    abstract fun launch(activity: Activity)

    /** Sets isCompleted from the user status JSON. */
    abstract fun applyUserStatus(userStatus: JSONObject)

    /** Sets isLimitReached from the user status JSON. */
    abstract fun applyStageLimits(userStatus: JSONObject)

    /** Whether the stage runs the document detector. */
    open fun usesPriveTo(): Boolean = false

    open fun configure(clientConfig: ClientConfig) {
        this.clientConfig = clientConfig
    }

    /** A stage after the first is available once every stage before it is completed, and while it is not. */
    fun setPreviousStages(previousStages: List<OnboardingStage>) {
        isAvailable = !isCompleted && previousStages.all { it.isCompleted }
    }
}
