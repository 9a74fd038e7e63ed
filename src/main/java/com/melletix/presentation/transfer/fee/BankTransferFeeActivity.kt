/*
 * Launches the bank transfer fee screen with a BankTransferFeeConfiguration and carries a
 * BankTransferFeeResult back. createResultIntent and parseResult share one extra key, so both must
 * change together.
 */
package com.melletix.presentation.transfer.fee

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import app.base.BaseActivity
import banktransfer.BankTransferFeeConfiguration
import banktransfer.BankTransferFeeResult
import com.melletix.R

class BankTransferFeeActivity : BaseActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_bank_transfer_fee)
	}

	companion object Launcher {
		fun createIntent(
			context: Context,
			configuration: BankTransferFeeConfiguration
		): Intent {
			return Intent(context, BankTransferFeeActivity::class.java).apply {
				putExtra("args.configuration.bank_transfer_fee", configuration)
			}
		}

		fun parseResult(intent: Intent): BankTransferFeeResult {
			// The unchecked cast throws if the extra is missing or has another type. Call this
			// only on an intent built by createResultIntent.
			return intent.getParcelableExtra<Parcelable>(
				"args.result.bank_transfer_fee"
			) as BankTransferFeeResult
		}

		fun createResultIntent(result: BankTransferFeeResult): Intent {
			return Intent().apply {
				putExtra("args.result.bank_transfer_fee", result)
			}
		}
	}
}
