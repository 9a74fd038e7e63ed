/*
 * Predicate for dialog results that accepts only the POSITIVE option.
 */
package com.melletix.presentation.settings.delete

import com.melletix.utils.DialogManager

internal object PositiveOptionPredicate : (DialogManager.Option) -> Boolean {
    override fun invoke(option: DialogManager.Option): Boolean =
        option == DialogManager.Option.POSITIVE
}
