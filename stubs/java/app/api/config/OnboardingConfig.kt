// Stand-in for the identity-verification SDK (not served by Maven Central): the configuration of
// one verification run, built by OnboardingConfig.builder() from this app's calls: the user token,
// the documents to capture (type, issuing country, stage settings), other trusted documents (the
// kind they are filed under, the name shown, photos or picked files) and whether a selfie is taken.
package app.api.config

import android.os.Parcelable
import app.api.result.DocumentStageConfig
import app.api.result.DocumentType
import kotlinx.parcelize.Parcelize

@Parcelize
class OnboardingConfig(
    val userToken: String?,
    val documents: List<Document>,
    val selfie: Boolean,
    val otherTrustedDocuments: List<OtherTrustedDocument> = emptyList()
) : Parcelable {

    @Parcelize
    class Document(
        val type: DocumentType,
        val issuingCountry: String,
        val stageConfig: DocumentStageConfig
    ) : Parcelable

    @Parcelize
    class OtherTrustedDocument(val category: String, val name: String, val fromFiles: Boolean) : Parcelable

    class Builder {
        private var userToken: String? = null
        private val documents = mutableListOf<Document>()
        private var selfie = false
        private val otherTrustedDocuments = mutableListOf<OtherTrustedDocument>()

        fun withUserToken(userToken: String) = apply { this.userToken = userToken }

        fun withDocument(type: DocumentType, issuingCountry: String, stageConfig: DocumentStageConfig) =
            apply { documents.add(Document(type, issuingCountry, stageConfig)) }

        fun withSelfie() = apply { selfie = true }

        fun withOtherTrustedDocument(category: String, name: String, fromFiles: Boolean = false) =
            apply { otherTrustedDocuments.add(OtherTrustedDocument(category, name, fromFiles)) }

        fun build() = OnboardingConfig(userToken, ArrayList(documents), selfie, ArrayList(otherTrustedDocuments))
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
