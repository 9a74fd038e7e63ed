/*
 * An amount in a currency that the debtor contact owes the creditor contact, serializable with
 * Java serialization.
 */
package com.melletix.data.model.groups.debts

import com.melletix.data.model.contacts.Contact

import java.io.Serializable

data class GroupDebt(
    val amount: Long,
    val currency: String,
    val creditor: Contact,
    val debtor: Contact
): Serializable
