package rules

import descriptors.FunctionDescriptor

/**
 * A predicate on function descriptors. The description states the requirement the predicate
 * enforces.
 */
interface Rule {
    val description: String
    fun matches(functionDescriptor: FunctionDescriptor): Boolean

    // Returns the description only when the rule is not satisfied.
    fun explain(functionDescriptor: FunctionDescriptor): String? =
        description.takeUnless { matches(functionDescriptor) }
}
