/*
 * Marks a receiver that exposes the class descriptor it stands for.
 */
package app.context

import descriptors.ClassDescriptor

interface ClassDescriptorHolder : Receiver {
    val classDescriptor: ClassDescriptor
}
