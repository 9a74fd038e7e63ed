/*
 * Uses the first rule, in getRules() order, that matches the descriptor; when none match or the
 * list is empty, check() returns Rejected.
 */
package rules

import descriptors.FunctionDescriptor

abstract class DescriptorChecker {
    fun check(functionDescriptor: FunctionDescriptor): CheckStatus {
        return getRules().firstOrNull { it.matches(functionDescriptor) }?.check(functionDescriptor)
            ?: CheckStatus.Rejected
    }

    abstract fun getRules(): List<CheckRule>
}
