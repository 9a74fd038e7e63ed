/*
 * Hosts the document-scanning screen for the residence-country update. The activity only sets its
 * layout. The companion builds the launch intent whose extras the fragment reads when it has no
 * arguments.
 */
package com.melletix.presentation.settings.tierlimits.upgrade.documentscanning

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R
import com.melletix.data.model.tier_limits.DocumentScanning
import com.melletix.presentation.settings.tierlimits.upgrade.DocumentScanningViewFlow

class DocumentScanningActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_document_scanning)
    }

    companion object {
        /**
         * Stores the flow and the DocumentScanning under the fragment's public keys. The intent
         * carries no verification bundle, so the fragment's restore step receives null for it.
         */
        fun createIntent(context: Context, documentScanning: DocumentScanning) =
            Intent(context, DocumentScanningActivity::class.java).apply {
                putExtra(DocumentScanningFragment.ARG_DOCUMENT_SCANNING_FLOW, DocumentScanningViewFlow.UPDATE_RESIDENCE_COUNTRY)
                putExtra(DocumentScanningFragment.ARG_DOCUMENT_SCANNING, documentScanning)
            }
    }
}
