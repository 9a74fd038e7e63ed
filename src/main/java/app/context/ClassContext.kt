/*
 * Pairs a class descriptor with a receiver type and optional receiver passed to ContextBase;
 * toString shows the type and descriptor.
 */
package app.context

import descriptors.ClassDescriptor
import types.KotlinType

class ClassContext(
    private val classDescriptor: ClassDescriptor,
    receiverType: KotlinType,
    receiver: Receiver?
) : ContextBase(receiverType, receiver) {
    override fun toString(): String {
        return "$type: Ctx { $classDescriptor }"
    }
}
