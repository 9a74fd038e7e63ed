/*
 * Predicate that keeps a Constants value only when NullChecks.isNotNull accepts it.
 */
package com.melletix.presentation.settings.legal

import app.bootstrap.NullChecks
import com.melletix.data.model.settings.Constants

internal object ConstantsValidPredicate : (Constants) -> Boolean {
    override fun invoke(it: Constants): Boolean = NullChecks.isNotNull(it)
}
