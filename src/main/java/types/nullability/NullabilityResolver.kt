/*
 * Resolves the qualifiers for a type use from its own qualifiers and those of the declarations it
 * overrides. mergeQualifiers first picks a nullability while ignoring warning-level qualifiers,
 * and falls back to all qualifiers if that yields none. It then picks mutability and drops the
 * nullability for type parameters and for nullable-use cases. selectQualifier does each pick:
 * covariant positions let a stricter super value win, and other positions need every value to
 * agree.
 */
package types.nullability

import annotations.JvmAnnotationNames
import types.checker.AnnotationTypeChecker
import types.model.KotlinType

fun TypeQualifiers.mergeQualifiers(
    superQualifiers: Collection<TypeQualifiers>,
    isCovariant: Boolean,
    forNullable: Boolean,
    isTypeParameter: Boolean,
): TypeQualifiers {
    // Warning-level qualifiers count as absent, so the strict pass sees only enforced qualifiers.
    fun extractNullability(typeQualifiers: TypeQualifiers): NullabilityQualifier? {
        if (typeQualifiers.isForWarning) return null
        return typeQualifiers.nullability
    }

    val strictNullability =
        selectNullabilityQualifier(
            superQualifiers.mapNotNull(::extractNullability).toSet(),
            extractNullability(this),
            isCovariant
        )

    // If resolution without warning-level qualifiers fails, resolve again using all qualifiers
    val effectiveQualifiersBasic =
        strictNullability ?: selectNullabilityQualifier(
            superQualifiers.mapNotNull { it.nullability }.toSet(),
            nullability,
            isCovariant
        )

    // Mutability follows the same rules, with MUTABLE as the low value and READ_ONLY as the high
    // value.
    val mutability =
        selectQualifier(
            superQualifiers.mapNotNull { it.mutability }.toSet(),
            MutabilityQualifier.MUTABLE, MutabilityQualifier.READ_ONLY,
            mutability,
            isCovariant
        )

    // Type parameters, and nullable results when resolving for nullable usage, get no nullability qualifier
    val nullability = when {
        effectiveQualifiersBasic == null -> null
        isTypeParameter -> null
        // Example: with forNullable set, a resolved NULLABLE becomes null, since the use already
        // allows null.
        forNullable && effectiveQualifiersBasic == NullabilityQualifier.NULLABLE -> null
        else -> effectiveQualifiersBasic
    }

    // True only when the result is NOT_NULL and this type or any super marks definitely-not-null.
    val isNotNullTypeParameter =
        nullability == NullabilityQualifier.NOT_NULL &&
                (definitelyNotNull || superQualifiers.any(TypeQualifiers::definitelyNotNull))

    // Because a non-null strict result equals the fallback, the last flag is true only when the
    // strict pass gave null and the fallback found a nullability.
    return TypeQualifiers(
        nullability,
        mutability,
        isNotNullTypeParameter,
        nullability != null && strictNullability != effectiveQualifiersBasic,
    )
}

/**
 * Checks for the enhanced-nullability annotation through hasAnnotation.
 */
fun AnnotationTypeChecker.hasEnhancedNullability(type: KotlinType): Boolean {
    return hasAnnotation(type, JvmAnnotationNames.ENHANCED_NULLABILITY_ANNOTATION)
}

/**
 * In covariant positions a super low value beats a super high one, and the own default wins unless
 * it is high while a super is low, which yields null. Example: supers {NOT_NULL} with default
 * NULLABLE gives null, and with a null default gives NOT_NULL. In other positions the supers plus
 * the default must reduce to one value: {NOT_NULL} plus NULLABLE has two members, so the result is
 * null.
 */
private fun <T : Any> selectQualifier(
    superQualifiers: Set<T>, low: T, high: T, default: T?, isCovariant: Boolean
): T? {
    if (isCovariant) {
        val shouldBeUsed = when {
            low in superQualifiers -> low
            high in superQualifiers -> high
            else -> null
        }
        return if (shouldBeUsed == low && default == high) null else (default ?: shouldBeUsed)
    }

    val effectiveInfimum =
        default?.run { superQualifiers.plus(this).toSet() } ?: superQualifiers

    return effectiveInfimum.singleOrNull()
}

/**
 * FORCE_FLEXIBILITY on the own type is returned without looking at super qualifiers.
 */
private fun selectNullabilityQualifier(
    superQualifiers: Set<NullabilityQualifier>, default: NullabilityQualifier?,
    isCovariant: Boolean
): NullabilityQualifier? =
    if (default == NullabilityQualifier.FORCE_FLEXIBILITY) NullabilityQualifier.FORCE_FLEXIBILITY
    else selectQualifier(
        superQualifiers, NullabilityQualifier.NOT_NULL, NullabilityQualifier.NULLABLE, default,
        isCovariant
    )
