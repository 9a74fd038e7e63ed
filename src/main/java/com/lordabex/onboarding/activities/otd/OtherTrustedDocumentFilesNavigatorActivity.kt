/*
 * Lets the user pick a PDF with the system document picker, checks its size, and hands it to the
 * PDF viewer activity for preview and upload. Creation reads the client and category from the
 * launching intent and starts the picker. From there onActivityResult drives the flow: a file
 * within the limit goes to the viewer, a larger one shows an alert whose OK reopens the picker,
 * and cancelling the picker returns an empty onboarding result. Whatever the viewer returns is
 * passed straight back to this activity's caller, so the caller gets one result for the whole
 * pick-and-upload flow.
 */
package com.lordabex.onboarding.activities.otd

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.OpenableColumns
import androidx.appcompat.app.AppCompatActivity
import analytics.event.PublisherRegistry
import app.api.result.ApiResult
import app.onboarding.selfie.OnboardingStep
import com.lordabex.onboarding.events.new_.common.action.BackPressed
import com.lordabex.onboarding.events.new_.otd.screen.OtdFileCapture
import docscan.onboarding.DialogBuilder
import com.melletix.R
import onboarding2.OnboardingClient

internal class OtherTrustedDocumentFilesNavigatorActivity : AppCompatActivity() {

    /**
     * Built at construction with this activity as context; create() is called each time the size
     * alert is needed.
     */
    private val alertDialog = DialogBuilder(this@OtherTrustedDocumentFilesNavigatorActivity)
    private lateinit var onboardingClient: OnboardingClient
    /**
     * Set only from a successful picker result and read by openPdfViewer, which is called only
     * after this assignment.
     */
    private lateinit var selectedPdfUri: Uri
    private var category: String? = null

    private val eventBus = PublisherRegistry.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val client: Parcelable? = intent.getParcelableExtra("client")
        // The caller must pass a non-null "client" extra of type OnboardingClient; otherwise this
        // throws and the activity fails to start.
        this.onboardingClient = client!! as OnboardingClient
        this.category = intent.getStringExtra("category")
        // Only the first creation opens the picker; after a recreation the pending picker or
        // viewer result still arrives in onActivityResult, so launching again would stack a second
        // picker.
        if (savedInstanceState == null) {
            openDocumentPicker()
        }

    }

    override fun onStart() {
        super.onStart()
        // Runs every time the activity becomes visible, including on return from the picker.
        eventBus?.publish(OtdFileCapture())
    }

    private fun openPdfViewer() {
        val intent = Intent(this, OtherTrustedDocumentPDFViewerActivity::class.java)
        // The URI travels as a string; the viewer turns it back into a Uri with Uri.parse.
        intent.putExtra("pdfPath", selectedPdfUri.toString())
        intent.putExtra("client", onboardingClient)
        intent.putExtra("category", category)
        startActivityForResult(intent, OPEN_PDF_VIEWER_REQUEST_CODE)
        setResult(Activity.RESULT_OK, intent)
    }

    @Suppress("DEPRECATION")
    private fun openDocumentPicker() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // Restricting the MIME type means only PDF documents are offered.
        intent.type = "application/pdf"
        startActivityForResult(intent, OPEN_DOCUMENT_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            OPEN_DOCUMENT_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    data?.let { it ->
                        it.data?.let { uri ->
                            selectedPdfUri = uri

                            val contentResolver = applicationContext.contentResolver
                            // Persisting the read grant keeps the picked document readable beyond
                            // this callback, which the viewer needs when it loads and uploads from
                            // the same URI.
                            contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)

                            contentResolver.query(uri, null, null, null, null)?.use { returnCursor ->
                                val nameIndex: Int = returnCursor.getColumnIndex(OpenableColumns.SIZE)
                                returnCursor.moveToFirst()
                                val fileSize: Long = returnCursor.getLong(nameIndex)
                                // The limit is inclusive: a 5,000,000-byte file opens the viewer,
                                // while a 5,000,001-byte file shows the alert.
                                if (fileSize <= 5000000) //5mb
                                    openPdfViewer()
                                else {
                                    val alert = alertDialog.create()
                                        ?.setTitle(getString(R.string.onboarding_file_size_limit_title))
                                        ?.setMessage(getString(R.string.onboarding_file_size_limit_subtitle))
                                        ?.setPositiveButton(getString(android.R.string.ok)) {
                                            // Confirming the alert relaunches the picker, so the
                                            // user loops until a small enough file is chosen or
                                            // the picker is cancelled.
                                            openDocumentPicker()
                                        }
                                    alert?.show()
                                }
                            }

                        }
                    }
                } else {
                    // Any non-OK picker result counts as backing out of this step; RESULT_OK with
                    // an empty result tells the caller nothing was uploaded.
                    eventBus?.publish(BackPressed(OnboardingStep.OTD_FILE_CAPTURE.key))
                    val returnIntent = Intent()
                    returnIntent.putExtra("onboardingCommandResult", ApiResult.EmptyResult())
                    setResult(Activity.RESULT_OK, returnIntent)
                    finish()
                }
            }
            OPEN_PDF_VIEWER_REQUEST_CODE -> {
                // Forwards the viewer's result code and intent unchanged, then finishes, so
                // control returns to the caller.
                setResult(resultCode, data)
                finish()

            }
        }
    }

    companion object {
        /**
         * Distinct request codes let onActivityResult tell picker results apart from viewer
         * results.
         */
        private const val OPEN_DOCUMENT_REQUEST_CODE = 2
        private const val OPEN_PDF_VIEWER_REQUEST_CODE = 3
    }
}
