/*
 * Maps text to its character count for the PIN length filter.
 */
package com.melletix.presentation.galvoria.pin

object PinLengthMapper : (CharSequence) -> Int {
    override fun invoke(it: CharSequence): Int = it.length
}
