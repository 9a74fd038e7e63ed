/*
 * Holds one page of typed list rows and whether more pages follow.
 */
package app.wallet.options

import app.typed.Typed

data class WalletsTransactionListBundle(var transactionsList: List<Typed>, var hasMorePages: Boolean)
