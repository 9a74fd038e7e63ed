/*
 * Sealed SerialKind subtype with four singleton variants, one per listed kind.
 */
package descriptor.kind

import kotlinx.serialization.descriptors.SerialKind

sealed class SerialKindBase: SerialKind() {
    object ObjectKind : SerialKindBase()
    object ListKind : SerialKindBase()
    object MapKind : SerialKindBase()
    object EnumKind : SerialKindBase()
}
