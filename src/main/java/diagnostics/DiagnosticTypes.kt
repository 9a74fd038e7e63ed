/*
 * Declares one Descriptor user-data key whose values are typed BlockingDiagnostic.
 */
package diagnostics

import reflect.descriptors.Descriptor

val typeToken: Descriptor.UserDataKey<BlockingDiagnostic> = object : Descriptor.UserDataKey<BlockingDiagnostic>() {}
