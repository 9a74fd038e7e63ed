/*
 * Receiver rules: MemberFunctionRule needs a dispatch receiver, while MemberOrExtensionRule also
 * accepts a function that has only an extension receiver. Each description is what explain()
 * returns when the rule fails.
 */
package rules

import descriptors.FunctionDescriptor

sealed class MemberRule(override val description: String) : Rule {
    object MemberFunctionRule : MemberRule("must be a member function") {
        override fun matches(functionDescriptor: FunctionDescriptor): Boolean {
            return functionDescriptor.dispatchReceiverParameter != null
        }
    }

    object MemberOrExtensionRule : MemberRule("must be a member or an extension function") {
        override fun matches(functionDescriptor: FunctionDescriptor): Boolean {
            return functionDescriptor.dispatchReceiverParameter != null || functionDescriptor.extensionReceiverParameter != null
        }
    }
}
