/*
 * Shows GooglePayPickerFragment as a dialog over the activity_add_card_google_pay layout. It
 * relays every activity result to all fragments in the fragment manager, so the picker receives
 * them too. createIntent packs an optional Amount.
 */
package com.melletix.presentation.bank_account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import app.bankaccount.GooglePayPickerFragment
import app.base.BaseActivity
import com.melletix.R
import com.melletix.data.model.groups.Amount

class AddCardOrGooglePayActivity : BaseActivity() {
    private fun showCardOrPayDialog() {
        val supportFragmentManager = supportFragmentManager
        val googlePayFragment = GooglePayPickerFragment()
        googlePayFragment.show(supportFragmentManager, googlePayFragment.tag)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every fragment gets every result whatever the request code, so each one must filter by
        // code itself.
        supportFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_card_google_pay)
        // The picker dialog is shown only when there is no saved state; a restored one is kept.
        if (savedInstanceState == null) {
            showCardOrPayDialog()
        }
    }

    companion object {
        fun createIntent(context: Context, amount: Amount?) = Intent(context, AddCardOrGooglePayActivity::class.java).apply {
            // Stored under "arg.amount" only when the amount is Parcelable; otherwise, and for
            // null, the extra is null.
            putExtra("arg.amount", amount as? Parcelable)
        }

    }
}
