// Views of layout fragment_tx_confirmation that only some confirmation screens read (split and
// group amounts, deposit, bank transfer), each a lookup by id in the bound layout.
package app.payment

import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.RootOnlyBinding
import com.melletix.R
import com.melletix.databinding.FragmentTxConfirmationBinding

/**
 * Each of these getters searches the bound root again on every read, with no caching, so a caller
 * that reads one view many times in a row can keep it in a local. The declared type is the cast
 * that the generic findViewById applies, so a view of another class under that id fails with
 * ClassCastException at the read.
 */
val FragmentTxConfirmationBinding.recycler: RecyclerView get() = root.findViewById(R.id.recycler)
val FragmentTxConfirmationBinding.footer: View get() = root.findViewById(R.id.footer)
val FragmentTxConfirmationBinding.currency: TextView get() = root.findViewById(R.id.currency)
val FragmentTxConfirmationBinding.mergeList: RecyclerView get() = root.findViewById(R.id.merge_list)
val FragmentTxConfirmationBinding.deleteButton: View get() = root.findViewById(R.id.delete_button)
/**
 * amountEntry and phoneInput are typed as EditText, so the views under these ids must be EditText
 * or a subclass of it.
 */
val FragmentTxConfirmationBinding.amountEntry: EditText get() = root.findViewById(R.id.amount_entry)
val FragmentTxConfirmationBinding.changeBankAccount: TextView get() = root.findViewById(R.id.change_bank_account)
val FragmentTxConfirmationBinding.progress: View get() = root.findViewById(R.id.progress)
val FragmentTxConfirmationBinding.paymentMethods: RecyclerView get() = root.findViewById(R.id.payment_methods)
/**
 * Unlike the rest, this read also calls RootOnlyBinding.bind on the view found under
 * google_pay_cta, on every access.
 */
val FragmentTxConfirmationBinding.googlePayCta: RootOnlyBinding get() = RootOnlyBinding.bind(root.findViewById(R.id.google_pay_cta))
val FragmentTxConfirmationBinding.submitProgress: View get() = root.findViewById(R.id.submit_progress)
val FragmentTxConfirmationBinding.phoneInput: EditText get() = root.findViewById(R.id.phone_input)
val FragmentTxConfirmationBinding.headerPlaceholder: View get() = root.findViewById(R.id.header_placeholder)
val FragmentTxConfirmationBinding.amountPlaceholder: View get() = root.findViewById(R.id.amount_placeholder)
val FragmentTxConfirmationBinding.ticketsPlaceholder: View get() = root.findViewById(R.id.tickets_placeholder)
val FragmentTxConfirmationBinding.methodsPlaceholder: View get() = root.findViewById(R.id.methods_placeholder)
val FragmentTxConfirmationBinding.progressBar: ProgressBar get() = root.findViewById(R.id.progress_bar)
