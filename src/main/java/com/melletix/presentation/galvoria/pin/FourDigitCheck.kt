/*
 * Predicate that passes only when a given length equals exactly four.
 */
package com.melletix.presentation.galvoria.pin

object FourDigitCheck : (Int) -> Boolean {
    override fun invoke(it: Int): Boolean = it == 4
}
