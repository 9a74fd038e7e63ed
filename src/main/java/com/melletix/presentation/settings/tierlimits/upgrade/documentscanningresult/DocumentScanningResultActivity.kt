/*
 * Hosts the document scanning result screen with only a content layout. newIntent puts its flow
 * and scanning data into the intent extras, which DocumentScanningResultFragment reads when it is
 * created without arguments of its own.
 */
package com.melletix.presentation.settings.tierlimits.upgrade.documentscanningresult

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R
import com.melletix.data.model.tier_limits.DocumentScanning
import com.melletix.presentation.settings.tierlimits.upgrade.DocumentScanningViewFlow

class DocumentScanningResultActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_document_scanning_result)
    }

    companion object {

        /**
         * Always sets the flow to UPDATE_RESIDENCE_COUNTRY, and the given DocumentScanning goes
         * under the same key that the fragment reads first.
         */
        fun newIntent(context: Context, documentScanning: DocumentScanning): Intent =
            Intent(context, DocumentScanningResultActivity::class.java).apply {
                putExtra("arg.document_scanning_flow", DocumentScanningViewFlow.UPDATE_RESIDENCE_COUNTRY)
                putExtra("arg_scanning_documents", documentScanning)
            }
    }
}
