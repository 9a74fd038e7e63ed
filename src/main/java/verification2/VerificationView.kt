/*
 * Callbacks a verification screen implements for each outcome a presenter reports: Alice success,
 * pending SCA, document scanning, failure with title and description, loading end and close.
 */
package verification2

import com.melletix.data.model.tier_limits.FailReasons
import com.melletix.data.model.tier_limits.VerificationIdvBundle
import com.melletix.presentation.settings.tierlimits.upgrade.DocumentScanningViewFlow

interface VerificationView {

	fun showAliceSuccess(bundle: VerificationIdvBundle?)

	fun showScaPending(bundle: VerificationIdvBundle?)

	fun showDocumentScanning(documentScanning: DocumentScanningViewFlow?)

	fun showFailure(failReasons: FailReasons?, failScreenTitle: String, failScreenDescription: String)

	fun hideLoading()

	fun onClose()
}
