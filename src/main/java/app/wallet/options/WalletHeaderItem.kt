/*
 * Header row titled by text or a string resource id, typed with the HEADER ordinal;
 * hasOnlyTitleRes reports a resource without text.
 */
package app.wallet.options

import app.typed.Typed
import com.melletix.presentation.multiwallets.WalletTransactionViewType

class WalletHeaderItem(val title: String? = null, val titleRes: Int? = null) : Typed {
    fun hasOnlyTitleRes(): Boolean = title == null && titleRes != null

    override val type: Int
        get() = WalletTransactionViewType.HEADER.ordinal
}
