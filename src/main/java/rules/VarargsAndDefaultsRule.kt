/*
 * Matches only when no value parameter has a default value or a vararg type; a parameterless
 * function matches, since all() over an empty list is true.
 */
package rules

import descriptors.FunctionDescriptor
import parameters.DefaultValues

object VarargsAndDefaultsRule : Rule {
    override val description = "should not have varargs or parameters with default values"
    override fun matches(functionDescriptor: FunctionDescriptor): Boolean {
        return functionDescriptor.valueParameters.all {
            !DefaultValues.declaresDefaultValue(it) && it.varargElementType == null
        }
    }
}
