/*
 * A receiver built from a class descriptor. Its type is the descriptor's default type, and its
 * equality, hash and text all come from that descriptor alone.
 */
package app.context

import descriptors.ClassDescriptor
import types.SimpleType

open class ClassReceiver(final override val classDescriptor: ClassDescriptor, original: ClassReceiver?) :
    Receiver, ClassDescriptorHolder {

    // Falls back to this receiver when no original one is given
    private val original: ClassReceiver = original ?: this
    private val descriptor: ClassDescriptor = classDescriptor

    override val type: SimpleType
        get() = classDescriptor.defaultType

    /**
     * Two receivers with the same descriptor are equal even when their originals differ; a
     * non-ClassReceiver always compares false.
     */
    override fun equals(other: Any?): Boolean = classDescriptor == (other as? ClassReceiver)?.classDescriptor
    override fun hashCode(): Int = classDescriptor.hashCode()
    override fun toString(): String = "Class{$type}"
}
