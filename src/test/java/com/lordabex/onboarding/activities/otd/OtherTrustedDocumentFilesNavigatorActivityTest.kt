/*
 * Checks that a PDF picked through the system document picker is previewed and uploaded.
 * PickedDocuments is registered under the authority "test.documents" and serves files from the
 * app's cache directory. The test writes a two-page PDF there and answers the navigator's
 * ACTION_OPEN_DOCUMENT request with its content URI. It then builds the viewer from the intent the
 * navigator starts next and clicks send. The stub server is expected to record one upload,
 * "pdf:2".
 */
package com.lordabex.onboarding.activities.otd

import app.preferences.UserPreferences
import app.profile3.ProfileRepository
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import java.io.File
import android.content.Intent
import android.view.View
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import com.melletix.R
import onboarding2.OnboardingClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The IDV SDK's user token: the OCR token the app fetches for the logged-in user (v17/profile/ocr_provider_token). */
private fun ocrToken(): String { UserPreferences.get().ocrToken = ""; return ProfileRepository.create().fetchOcrToken().blockingGet()!!.token }

@RunWith(RobolectricTestRunner::class)
class OtherTrustedDocumentFilesNavigatorActivityTest {

    /** The system document picker's provider, holding the PDF the user picks. */
    class PickedDocuments : ContentProvider() {
        private fun file(uri: Uri) = File(context!!.cacheDir, uri.lastPathSegment!!)
        override fun onCreate() = true
        /**
         * Ignores the projection and filters and returns one row. That row holds the display name
         * and the file's length in bytes, the OpenableColumns a picker's caller reads.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf<Any>(uri.lastPathSegment!!, file(uri).length())) }
        /**
         * Opens the file read-only whatever mode is asked for.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY)
        override fun getType(uri: Uri) = "application/pdf"
        /**
         * Writes are not supported: insert gives null, and delete and update report zero rows.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun pickedPdfIsPreviewedAndUploaded() {
        val server = StubBackend.start()
        val login = StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildContentProvider(PickedDocuments::class.java).create("test.documents")
        // A minimal PDF whose page tree lists two page objects with /Count 2, matching the 2 in
        // the expected "pdf:2".
        val pages = "%PDF-1.4\n1 0 obj << /Type /Pages /Kids [2 0 R 3 0 R] /Count 2 >> endobj\n" +
            "2 0 obj << /Type /Page /Parent 1 0 R >> endobj\n3 0 obj << /Type /Page /Parent 1 0 R >> endobj\n%%EOF\n"
        File(app.cacheDir, "statement.pdf").writeText(pages)
        val intent = Intent(app, OtherTrustedDocumentFilesNavigatorActivity::class.java)
            .putExtra("client", OnboardingClient(server.baseUrl(), ocrToken(), "sdk", "1.0"))
            .putExtra("category", "bank_statement")
        val navigator = Robolectric.buildActivity(OtherTrustedDocumentFilesNavigatorActivity::class.java, intent).setup().get()
        val picker = shadowOf(navigator).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)
        // Delivers the picker's OK result with the file's content URI as its data, the answer a
        // user's choice in the picker produces.
        shadowOf(navigator).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.parse("content://test.documents/statement.pdf")))

        // The viewer is only recorded as started, so it is built from its intent here.
        val viewerIntent = shadowOf(navigator).nextStartedActivityForResult.intent
        val viewer = Robolectric.buildActivity(OtherTrustedDocumentPDFViewerActivity::class.java, viewerIntent).setup().get()
        viewer.findViewById<View>(R.id.sendButton).performClick()
        waitFor("the upload") { server.idvUploads(login.id!!).isNotEmpty() }

        assertEquals(listOf("pdf:2"), server.idvUploads(login.id!!))
    }
}
