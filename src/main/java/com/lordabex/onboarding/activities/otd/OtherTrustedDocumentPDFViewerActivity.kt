/*
 * Shows the picked PDF for preview and, when the user sends it, uploads its bytes and the category
 * through the onboarding client. The PDF path, client and category come from the launching intent.
 * The send handler greys out the button, shows a spinner and reads the whole document into memory
 * before calling uploadPdf, and the upload callback then decides the activity result. Success, an
 * invalid token, back and cancel all finish with RESULT_OK and an onboardingCommandResult extra.
 * Other failures show a dialog whose cancel button finishes with RESULT_CANCELED. Analytics events
 * are published for the screen, back, cancel and send.
 */
package com.lordabex.onboarding.activities.otd

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.os.Parcelable
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import analytics.event.PublisherRegistry
import app.api.result.ApiError
import app.api.result.ApiResult
import app.onboarding.selfie.OnboardingStep
import com.lordabex.onboarding.events.new_.common.action.BackPressed
import com.lordabex.onboarding.events.new_.otd.action.OtdPreviewCanceled
import com.lordabex.onboarding.events.new_.otd.action.OtdUploaded
import com.lordabex.onboarding.events.new_.otd.screen.OtdPreview
import com.github.barteksc.pdfviewer.PDFView
import docscan.onboarding.DialogBuilder
import java.io.FileInputStream
import com.melletix.R
import onboarding2.OnboardingClient

internal class OtherTrustedDocumentPDFViewerActivity : AppCompatActivity(R.layout.otd_pdf_viewer) {

    private val alertDialog = DialogBuilder(this@OtherTrustedDocumentPDFViewerActivity)
    private lateinit var onboardingClient: OnboardingClient
    private lateinit var pdfPath: String
    private lateinit var documentsDir: String
    private var category: String? = null

    private val eventBus = PublisherRegistry.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val client: Parcelable? = intent.getParcelableExtra("client")
        onboardingClient = client!! as OnboardingClient
        // pdfPath holds the picked document's URI as a string; a missing extra throws here.
        pdfPath = intent.getStringExtra("pdfPath")!!
        documentsDir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString()
        category = intent.getStringExtra("category")
        // Renders the document directly from the content URI, with a spacing of 20 between pages.
        findViewById<PDFView>(R.id.pdfView).fromUri(Uri.parse(pdfPath)).spacing(20).load()
    }

    /**
     * Back is reported as leaving the preview step and returns the same empty result as the cancel
     * button, so the caller cannot tell the two apart by the result alone.
     */
    override fun onBackPressed() {
        eventBus?.publish(BackPressed(OnboardingStep.OTD_PREVIEW.key))
        finishWithResult()
    }

    override fun onStart() {
        super.onStart()
        eventBus?.publish(OtdPreview())
    }

    private fun finishWithResult() {
        val returnIntent = Intent()
        // EmptyResult tells the caller the step ended without an upload.
        returnIntent.putExtra("onboardingCommandResult", ApiResult.EmptyResult())
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    private fun readPdfBytes(uri: Uri): ByteArray {
        val contentResolver = applicationContext.contentResolver
        val fileDescriptor: ParcelFileDescriptor? = contentResolver.openFileDescriptor(
            uri,
            "r"
        )
        // Reads the entire file into memory; the picker screen has already capped it at 5,000,000
        // bytes. A null descriptor makes the !! throw.
        val inputStream = FileInputStream(fileDescriptor!!.fileDescriptor)
        val bytes = inputStream.readBytes()
        fileDescriptor.close()
        return bytes
    }

    private fun showErrorDialog(title: String, subtitle: String) {
        // The upload callback can arrive after the activity has begun finishing; returning early
        // avoids showing a dialog on a closing window.
        if (isFinishing) {
            return
        }

        val alert = alertDialog.create()
            ?.setTitle(title)
            ?.setMessage(subtitle)
            ?.setNeutralButton(getString(R.string.onboarding_doc_capturer_retry))
            ?.setNegativeButton(getString(android.R.string.cancel)){
                // RESULT_CANCELED carries no data, unlike every other exit, so the caller receives
                // no onboardingCommandResult.
                setResult(Activity.RESULT_CANCELED)
                finish()
            }

        alert?.show()
    }

    fun onSendButtonClicked(view: View) {
        eventBus?.publish(OtdUploaded())
        var sendButton = findViewById<Button>(R.id.sendButton)
        // The tapped view is greyed out and the send button disabled to block repeated taps while
        // the upload runs.
        view.setBackgroundColor(Color.LTGRAY)
        sendButton.setEnabled(false)
        var loading = findViewById<ProgressBar>(R.id.loading)
        loading.bringToFront()
        loading.visibility = View.VISIBLE
        val uri = Uri.parse(pdfPath)
        // The bytes are read on the calling thread before the upload starts; the callback then
        // picks the outcome.
        onboardingClient.uploadPdf(readPdfBytes(uri), category) { result ->
            if (result is OnboardingClient.OnboardingResult.Success) {
                val returnIntent = Intent()
                returnIntent.putExtra("onboardingCommandResult", ApiResult.ResponseResult())
                setResult(Activity.RESULT_OK, returnIntent)
                this.finish()
            } else if (result is OnboardingClient.OnboardingResult.Failure){
                // On failure the spinner is hidden and send is re-enabled before any dialog
                // appears, so the user can send again afterwards.
                loading.visibility = View.INVISIBLE
                sendButton.setEnabled(true)
                val error = result.error

                // An invalid token is not retried here. It goes back to the caller as an
                // ErrorResult inside a RESULT_OK intent.
                if(error is ApiError.InvalidUserToken) {
                    val returnIntent = Intent()
                    returnIntent.putExtra("onboardingCommandResult", ApiResult.ErrorResult(ApiError.InvalidUserToken()))
                    setResult(Activity.RESULT_OK, returnIntent)
                    this.finish()
                }else if (error is ApiError.ConnectionError) {
                    // Connection errors get their own wording; every other failure falls through
                    // to the technical message below.
                    showErrorDialog(getString(R.string.onboarding_error_title_connection), getString(R.string.onboarding_error_subtitle_connection))
                }else{
                    showErrorDialog(getString(R.string.onboarding_error_title_technical), getString(R.string.onboarding_error_subtitle_technical))
                }
            }
        }
    }

    fun onCancelButtonClicked(view: View) {
        // Cancel publishes its own event but otherwise ends exactly like back.
        eventBus?.publish(OtdPreviewCanceled())
        finishWithResult()
    }
}
