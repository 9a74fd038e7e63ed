/*
 * Pairs a public declaration descriptor with a receiver type and optional receiver passed to
 * ContextBase; toString shows only the descriptor.
 */
package app.context

import descriptors.DeclarationDescriptor
import types.KotlinType

class DeclarationContext(
    val declarationDescriptor: DeclarationDescriptor,
    receiverType: KotlinType,
    receiver: Receiver?
) : ContextBase(receiverType, receiver) {
    override fun toString(): String {
        return "Cxt { $declarationDescriptor }"
    }
}
