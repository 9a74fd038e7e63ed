/*
 * A receiver that also exposes the Kotlin type it stands for.
 */
package app.context

import types.KotlinType

interface TypedReceiver : Receiver {
    val receiverType: KotlinType
}
