/*
 * Hosts the QR screen layout; the companion builds intents that choose the starting tab through
 * the "arg.page.position" extra, which QRCodeFragment reads from this activity's intent.
 */
package com.melletix.presentation.qrcode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class QRCodeActivity : BaseActivity() {

    companion object {
        // Opens on the second tab (my QR code)
        fun createMyQrIntent(context: Context): Intent {
            val intent = Intent(context, QRCodeActivity::class.java)
            // Page indices count from 0, so 1 selects the second tab and 0 the first.
            intent.putExtra("arg.page.position", 1)
            return intent
        }

        // Opens on the first tab (scan)
        fun createScanIntent(context: Context): Intent {
            val intent = Intent(context, QRCodeActivity::class.java)
            intent.putExtra("arg.page.position", 0)
            return intent
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qrcode)
    }
}
