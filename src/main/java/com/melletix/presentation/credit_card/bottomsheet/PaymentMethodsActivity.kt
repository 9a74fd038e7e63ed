/*
 * Hosts the payment methods bottom sheet in its own activity. onCreate sets the layout and shows
 * the sheet only on a fresh start. Activity results that reach this activity are passed on to
 * every attached fragment. createIntent stores PaymentMethodsParams under the
 * "payment_methods_params" extra.
 */
package com.melletix.presentation.credit_card.bottomsheet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R
import dalnetec.paymentmethods.PaymentMethodsBottomSheetFragment
import dalnetec.paymentmethods.PaymentMethodsParams

class PaymentMethodsActivity : BaseActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_payment_methods)
    // On recreation the fragment manager restores the existing sheet, so showing it again here
    // would stack a second copy.
    if (savedInstanceState == null) {
      showMethodsSheet()
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Forwards each result to every fragment in the manager, including the sheet if it is
    // attached.
    supportFragmentManager.fragments.forEach { it.onActivityResult(requestCode, resultCode, data) }
  }

  private fun showMethodsSheet() {
    val paymentMethodsSheet = PaymentMethodsBottomSheetFragment()

    paymentMethodsSheet.show(
      supportFragmentManager,
      paymentMethodsSheet.tag,
    )
  }

  companion object {
    fun createIntent(
      context: Context,
      params: PaymentMethodsParams,
    ): Intent {
      return Intent(context, PaymentMethodsActivity::class.java).apply {
        putExtra("payment_methods_params", params)
      }
    }

  }
}
