/*
 * Hosts the transaction detail screen and offers two intent builders: one carries a whole
 * Transaction as a Parcelable extra, the other carries an optional transaction id and an optional
 * request id. When ViewAnimations.isBrandListed() is false, the status bar is made transparent and
 * the back exit slides the screen out to the bottom.
 */
package com.melletix.presentation.home.tab.transactions.detail

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import app.ui.anim.ViewAnimations
import app.base.BaseActivity
import com.melletix.R
import com.melletix.data.model.transfer.Transaction
import app.extensions.lockPortraitBelowO

class TransactionDetailActivity : BaseActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		lockPortraitBelowO()
		setContentView(R.layout.activity_transaction_detail)

		if (!ViewAnimations.isBrandListed()) {
			window?.run { statusBarColor = Color.TRANSPARENT }
		}
	}

	override fun onBackPressed() {
		super.onBackPressed()
		if (!ViewAnimations.isBrandListed()) {
			// Enter animation 0 means no animation for the screen being revealed; only this screen
			// slides out.
			overridePendingTransition(0, R.anim.slide_out_bottom)
		}
	}

	companion object {

		fun createTransactionIntent(context: Context, transaction: Transaction): Intent {
			return Intent(context, TransactionDetailActivity::class.java).apply {
				// The cast throws ClassCastException at runtime if the Transaction instance does
				// not implement Parcelable.
				putExtra("arg.transaction", transaction as Parcelable)
			}
		}

		fun createIdIntent(context: Context, transactionId: String? = null, requestId : String? = null): Intent {
			return Intent(context, TransactionDetailActivity::class.java).apply {
				// A null id is skipped rather than stored, so a reader finds that extra absent.
				transactionId?.let { putExtra("arg.transaction.id", it) }
				requestId?.let { putExtra("arg.request.id", it) }
			}
		}
	}
}
