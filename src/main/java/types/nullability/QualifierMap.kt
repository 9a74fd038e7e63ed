/*
 * Wraps a read-only map from Int keys to TypeQualifiers.
 */
package types.nullability

class QualifierMap(val map: Map<Int, TypeQualifiers>)
