/*
 * Hosts the group transaction selector screen, and onCreate only inflates its layout. createIntent
 * packs the group id, amount, comment, transaction id and currency as extras under the fragment's
 * companion keys. GroupTransactionSelectorFragment reads them back from this activity's intent, so
 * callers must start the screen with this intent for the values to arrive.
 */
package com.melletix.presentation.contacts.groups

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import app.base.BaseActivity
import com.melletix.R
import com.melletix.data.model.groups.Amount

class GroupTransactionSelectorActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_transaction_selector)
    }

    companion object IntentFactory {
        fun createIntent(
            context: Context,
            groupId: String,
            amount: Amount?,
            comment: String?,
            txId: String?,
            currency: String?
        ): Intent {
            return Intent(context, GroupTransactionSelectorActivity::class.java).apply {
                putExtra(GroupTransactionSelectorFragment.KEY_GROUP_ID, groupId)
                // If amount is null or not Parcelable, the cast yields null and the extra is
                // stored as null. The fragment's getParcelable then returns null for it.
                putExtra(GroupTransactionSelectorFragment.KEY_AMOUNT, amount as? Parcelable)
                putExtra(GroupTransactionSelectorFragment.KEY_COMMENT, comment)
                putExtra(GroupTransactionSelectorFragment.KEY_TXID, txId)
                putExtra(GroupTransactionSelectorFragment.KEY_CURRENCY, currency)
            }
        }
    }
}
