/*
 * Returns true only if the flag list contains the bank statements flag, so an empty list gives
 * false.
 */
package app.profile.bank

internal val StatementsFlagFilter: (List<String>) -> Boolean = { list ->
    "android_bank_statements" in list
}
