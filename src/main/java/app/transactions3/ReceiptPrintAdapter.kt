/*
 * Feeds a fixed receipt document to the Android print framework. onStart reads the whole receipt
 * stream into memory. onWrite copies those bytes to the printer's file descriptor, or the raw
 * stream if that read ran out of memory. onFinish releases whichever of the two is still held.
 */
package app.transactions3

import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import app.analytics.CrashReporter
import com.melletix.utils.Logger
import java.io.ByteArrayInputStream
import java.io.FileOutputStream
import java.io.InputStream

class ReceiptPrintAdapter(
    private val fileName: String,
    private val receipt: InputStream,
    private val onError: (Throwable) -> Unit,
    private val numPages: Int = 1
) : PrintDocumentAdapter() {

    /**
     * Holds the whole receipt once onStart succeeds; it stays null before onStart, after an
     * out-of-memory read and after onFinish, and onWrite then reads the receipt stream directly.
     */
    private var cachedReceipt: ByteArray? = null

    override fun onLayout(
        oldAttributes: PrintAttributes?, newAttributes: PrintAttributes?,
        cancellationSignal: CancellationSignal, callback: LayoutResultCallback?, extras: Bundle?
    ) {
        if (cancellationSignal.isCanceled) {
            callback?.onLayoutCancelled()
        } else {
            val info = PrintDocumentInfo.Builder(fileName)
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(numPages)
                .build()
            // The content counts as changed only when old attributes exist and differ from the new
            // ones; a first layout with null old attributes passes false.
            callback?.onLayoutFinished(info, !(oldAttributes?.equals(newAttributes) ?: true))
        }
    }

    override fun onStart() {
        super.onStart()
        try {
            cachedReceipt = receipt.readBytes()
            receipt.close()
        } catch (e: OutOfMemoryError) {
            Logger.d("ReceiptPrintAdapter", e.message)
            CrashReporter.recordException(e)
        }
    }

    override fun onWrite(
        pages: Array<PageRange>?, destination: ParcelFileDescriptor,
        cancellationSignal: CancellationSignal?, callback: WriteResultCallback?
    ) {
        var resultInputStream: InputStream? = null
        var output: FileOutputStream? = null
        try {
            resultInputStream = cachedReceipt?.let { ByteArrayInputStream(it) } ?: receipt
            output = FileOutputStream(destination.fileDescriptor)

            // The whole document is copied whatever pages were asked for, which is why ALL_PAGES
            // is reported, and cancellation is only checked after the copy ends.
            resultInputStream.copyTo(output)

            if (cancellationSignal != null && cancellationSignal.isCanceled) {
                callback?.onWriteCancelled()
            } else {
                output.flush()
                callback?.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
            }
        } catch (e: Throwable) {
            callback?.onWriteFailed(e.message)
            onError(e)
        } finally {
            output?.close()
            // The original receipt stream is closed in onFinish
            if (cachedReceipt != null) {
                resultInputStream?.close()
            }
        }
    }

    override fun onFinish() {
        // When the cache exists, the receipt stream was already closed in onStart, so only the
        // bytes are dropped.
        if (cachedReceipt != null) {
            cachedReceipt = null
        } else {
            receipt.close()
        }
    }
}
