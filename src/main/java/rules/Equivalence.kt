/*
 * Decides whether one declaration is accepted as equivalent to another; AlwaysEqual accepts every
 * pair.
 */
package rules

import descriptors.DeclarationDescriptor

interface Equivalence {
    fun accepts(what: DeclarationDescriptor, from: DeclarationDescriptor): Boolean
    object AlwaysEqual : Equivalence {
        override fun accepts(what: DeclarationDescriptor, from: DeclarationDescriptor): Boolean = true
    }
}
