/*
 * Builds an onboarding scanning configuration from an AliceBundle and launches the scanning result
 * screen from the base activity. Any launch failure goes to the activity's generic error handling.
 * One stage config, with auto-capture, skipped review and a retry limit, is reused for every
 * document added.
 */
package app.documentscanning

import app.api.config.OnboardingConfig
import app.api.result.DocumentStageConfig
import app.api.result.DocumentType
import app.api.result.ResultLauncher
import app.base.BaseActivity
import app.navigation.AppNavigator
import com.melletix.presentation.settings.tierlimits.upgrade.documentscanning.DocumentScanningFragment

class DocumentScanningNavigator(
    private val baseActivity: BaseActivity,
    private val navigator: AppNavigator
) {
    fun navigateToScanning(data: DocumentScanningFragment.AliceBundle) {
        val stageConfig = DocumentStageConfig()
        stageConfig.autoCapture = true
        stageConfig.skipReview = true
        stageConfig.retryLimit = 3

        val config = OnboardingConfig.builder()
            .withUserToken(data.userToken)

        // A residence permit document is added only when the value is neither null nor empty, and
        // it is added before the bundle's main document type and country.
        if (!data.residencePermit.isNullOrEmpty()) {
            config.withDocument(DocumentType.RESIDENCEPERMIT, data.residencePermit!!, stageConfig)
        }

        val config1 = config.withDocument(data.type, data.country, stageConfig)
        if (data.showSelfie) {
            config1.withSelfie()
        }

        runCatching {
            // 32153 is the request code of the scanning result
            ResultLauncher(baseActivity, config1.build()).launch(32153)
        }.onFailure {
            baseActivity.manageGenericError(it)
        }
    }
}
