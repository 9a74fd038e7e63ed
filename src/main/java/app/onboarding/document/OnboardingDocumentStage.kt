/*
 * Models one document step of onboarding. It decides whether the user must select a country or
 * capture a document, and launches the intermediate document activity with its configs. It also
 * updates completion and limit flags from a user-status JSON. Constructor flags are copied in init
 * onto the properties declared by OnboardingStage. writeToParcel and the parcel constructor must
 * keep the same field order, or restored stages read the wrong values.
 */
package app.onboarding.document

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import app.api.result.DocumentConfig
import app.api.result.DocumentStageConfig
import onboarding2.OnboardingClient
import app.api.result.DocumentType2 as DocumentType
import stages.OnboardingStage
import com.lordabex.onboarding.activities.document.IntermediateDocumentStageActivity
import com.lordabex.onboarding.data.ClientConfig
import com.google.gson.Gson
import org.json.JSONObject

class OnboardingDocumentStage(
    private val onboardingClient: OnboardingClient,
    private val documentConfig: DocumentConfig,
    val typeStage: DocumentType,
    private val documentStageConfig: DocumentStageConfig?,
    private val askForPermission: String,
    isCompleted: Boolean = false,
    isActive: Boolean = true,
    clientConfig: ClientConfig? = null,
    limitReached: Boolean = false,
    private val needsPriveTo: Boolean = true
) : OnboardingStage(), Parcelable {
    /**
     * isActive is stored as isAvailable. The other arguments keep their names.
     */
    init { this.isCompleted = isCompleted; isAvailable = isActive; this.clientConfig = clientConfig; isLimitReached = limitReached }

    override val type: DocumentType get() = typeStage
    /**
     * An issuingCountry of exactly "SELECT" means the user still has to pick a country. Every
     * other value yields CAPTURE.
     */
    override val action: String get() = if (documentConfig.issuingCountry == "SELECT") "SELECT" else "CAPTURE"
    /**
     * Reads selectedIssuingCountry in SELECT mode and issuingCountry otherwise. Writes always go
     * through setCountry, whatever the mode.
     */
    override var issuingCountry: String
        get() = if (action == "SELECT") documentConfig.selectedIssuingCountry else documentConfig.issuingCountry
        set(value) = setCountry(value)
    override fun launch(activity: Activity) = launchDocumentStage(activity)
    override fun applyUserStatus(userStatus: JSONObject) = readDocumentsCompleted(userStatus)
    override fun applyStageLimits(userStatus: JSONObject) = readDocumentLimitReached(userStatus)
    override fun usesPriveTo(): Boolean = needsPriveTo

    val documentType: String
        get() = documentConfig.documentType.value

    /**
     * Fields are read in the order writeToParcel writes them. clientConfig, limitReached and
     * needsPriveTo are never parcelled, so a restored stage gets null, false and true. A
     * null boolean string reads as false.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<OnboardingClient>(OnboardingClient::class.java.classLoader)!!,
        parcel.readParcelable<DocumentConfig>(DocumentConfig::class.java.classLoader)!!,
        DocumentType.valueOf(parcel.readString()!!),
        parcel.readParcelable<DocumentStageConfig>(DocumentStageConfig::class.java.classLoader),
        parcel.readString()!!,
        parcel.readString().toBoolean(),
        parcel.readString().toBoolean()
    )

    /**
     * clientConfig is sent as Gson JSON rather than as a Parcelable. askForPermission is parsed
     * with toBoolean, so only "true" in any case yields true. The result comes back to parent
     * under request code 2.
     */
    fun launchDocumentStage(parent: Activity) {
        val intent = Intent(parent, IntermediateDocumentStageActivity::class.java)
        intent.putExtra("clientConfig", Gson().toJson(clientConfig))
        intent.putExtra("documentConfig", documentConfig)
        intent.putExtra("client", onboardingClient)
        intent.putExtra("documentStageConfig", documentStageConfig)
        intent.putExtra("askForPermission", askForPermission.toBoolean())
        parent.startActivityForResult(intent, 2)
    }

    /**
     * Throws JSONException and leaves isLimitReached unchanged if "user", "document_limit_reached"
     * or this type's key is missing or not the expected type.
     */
    fun readDocumentLimitReached(userStatusJson: JSONObject) {
        // For example, {"user":{"document_limit_reached":{<apiName>:true}}} sets isLimitReached to
        // true, where apiName is documentConfig.type.apiName.
        isLimitReached = userStatusJson.getJSONObject("user")
            .getJSONObject("document_limit_reached")
            .getBoolean(documentConfig.type.apiName)
    }

    fun setCountry(country: String) {
        documentConfig.setCountry(country)
    }

    /**
     * Sets isCompleted to true if any entry under user.documents has this type's apiName,
     * completed true and voided false. If "documents" is absent or JSON null, the result is false.
     * A missing "user" throws JSONException.
     */
    fun readDocumentsCompleted(userStatusJson: JSONObject) {
        val usersJSONObject = userStatusJson.getJSONObject("user")
        if (usersJSONObject.isNull("documents")) {
            isCompleted = false
            return
        }
        val allDocuments = usersJSONObject.getJSONObject("documents")
        val keys = allDocuments.keys()
        while (keys.hasNext()) {
            // Each value must be a JSONObject, or the cast throws. Because && short-circuits,
            // "completed" and "voided" are only read when the type matches. For example, an entry
            // of type X with voided true is skipped, and a later entry of type X that is completed
            // and not voided sets true.
            val document = allDocuments[keys.next()] as JSONObject
            if (document.getString("type") == documentConfig.type.apiName && document.getBoolean("completed") && !document.getBoolean(
                    "voided"
                )
            ) {
                isCompleted = true
                return
            }
        }
        // Reached when no entry matched, including when "documents" is an empty object.
        isCompleted = false
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * documentStageConfig may be written as null. The parcel constructor accepts null only for
     * this field and force-unwraps the other parcelables.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(onboardingClient, flags)
        parcel.writeParcelable(documentConfig, flags)
        parcel.writeString(typeStage.name)
        parcel.writeParcelable(documentStageConfig, flags)
        parcel.writeString(askForPermission)
        // Booleans are written as strings so the constructor can read them back with toBoolean.
        parcel.writeString(isCompleted.toString())
        parcel.writeString(isAvailable.toString())
    }

    /**
     * Named CREATOR so Android finds it as the Parcelable.Creator when unparcelling this stage.
     */
    companion object CREATOR : Parcelable.Creator<OnboardingDocumentStage> {
        override fun createFromParcel(parcel: Parcel): OnboardingDocumentStage {
            return OnboardingDocumentStage(parcel)
        }

        override fun newArray(size: Int): Array<OnboardingDocumentStage?> {
            return arrayOfNulls(size)
        }
    }

}
