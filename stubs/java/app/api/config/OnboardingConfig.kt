// Stand-in for the identity-verification SDK (not served by Maven Central): the configuration of
// one verification run, built by OnboardingConfig.builder() from this app's calls: the user token,
// the documents to capture (type, issuing country, stage settings) and whether a selfie is taken.
package app.api.config

import android.os.Parcelable
import app.api.result.DocumentStageConfig
import app.api.result.DocumentType
import kotlinx.parcelize.Parcelize

@Parcelize
class OnboardingConfig(
    val userToken: String?,
    val documents: List<Document>,
    val selfie: Boolean
) : Parcelable {

    @Parcelize
    class Document(
        val type: DocumentType,
        val issuingCountry: String,
        val stageConfig: DocumentStageConfig
    ) : Parcelable

    class Builder {
        private var userToken: String? = null
        private val documents = mutableListOf<Document>()
        private var selfie = false

        fun withUserToken(userToken: String) = apply { this.userToken = userToken }

        fun withDocument(type: DocumentType, issuingCountry: String, stageConfig: DocumentStageConfig) =
            apply { documents.add(Document(type, issuingCountry, stageConfig)) }

        fun withSelfie() = apply { selfie = true }

        fun build() = OnboardingConfig(userToken, ArrayList(documents), selfie)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
