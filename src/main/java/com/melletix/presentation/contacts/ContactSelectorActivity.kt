/*
 * Hosts the contact-selection screen for a transaction flow and picks its fragment from the type
 * name in the launch intent. createIntent packs the type, destinations, amount, currency, comment
 * and transaction id as extras. onCreate sets the layout and then shows the initial fragment. SEND
 * and SCHEDULED_PAYMENT get the single-contact selector with only the type, while REQUEST and
 * SPLIT_REQUEST get the multi-contact selector with every extra.
 */
package com.melletix.presentation.contacts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import app.bundle.SingleContactSelectorFragment
import com.melletix.R
import com.melletix.presentation.transfer.confirmation.model.TransactionConfirmationType

/**
 * Activity to host [ContactSelectorFragment] and [SingleContactSelectorFragment]
 */
class ContactSelectorActivity : BaseActivity() {

  companion object {
    fun createIntent(context: Context,
                     type: String,
                     destinations: java.util.ArrayList<String>?,
                     amount: Long?,
                     currency: String?,
                     comment: String?,
                     txId: String?): Intent {
      return Intent(context, ContactSelectorActivity::class.java).apply {
        putExtra("arg.type", type)
        putExtra("arg.destinations", destinations)
        putExtra("arg.amount", amount)
        putExtra("arg.currency", currency)
        putExtra("arg.comment", comment)
        putExtra("arg.tx_id", txId)
      }
    }
  }

  /**
   * Holds the fragment class name used as the tag. It is empty for any type outside the four
   * handled ones.
   */
  private var currentFragmentTag = ""

  private fun getFragmentClassName(type: TransactionConfirmationType) = when (type) {
    TransactionConfirmationType.SEND,
    TransactionConfirmationType.SCHEDULED_PAYMENT -> SingleContactSelectorFragment::class.java.name
    TransactionConfirmationType.REQUEST,
    TransactionConfirmationType.SPLIT_REQUEST -> ContactSelectorFragment::class.java.name
    else -> ""
  }

  private fun showInitialFragment() {
    intent?.extras?.let {
      val type = TransactionConfirmationType.fromName(it.getString("arg.type"))
      currentFragmentTag = getFragmentClassName(type)
      // If a fragment with this tag already exists, for example one restored after recreation,
      // nothing new is shown.
      if (supportFragmentManager.findFragmentByTag(currentFragmentTag) != null) {
        return@let
      }
      when (type) {
        TransactionConfirmationType.SEND,
        TransactionConfirmationType.SCHEDULED_PAYMENT -> SingleContactSelectorFragment.newInstance(
          it.getString("arg.type"))
        TransactionConfirmationType.REQUEST,
        TransactionConfirmationType.SPLIT_REQUEST -> ContactSelectorFragment.newInstance(
          it.getString("arg.type"),
          it.getStringArrayList("arg.destinations"),
          it.getLong("arg.amount"),
          it.getString("arg.currency"),
          it.getString("arg.comment"),
          it.getString("arg.tx_id")
        )
        else -> SingleContactSelectorFragment.newInstance(it.getString("arg.type"))
      }.also { fr -> showFragment(fr) }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_contact_selector)
    showInitialFragment()
  }

}
