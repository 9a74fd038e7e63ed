package app.profile.employment

import com.melletix.data.model.profile_settings.EmploymentStatus

/**
 * Maps element by element, so an empty input gives an empty result and duplicates are kept.
 */
fun Collection<EmploymentStatus>.toEntities(): Collection<EmploymentStatusEntity> {
    return map { status -> status.toEntity() }
}

/**
 * Map an [EmploymentStatus] object to an [EmploymentStatusEntity] object.
 */
fun EmploymentStatus.toEntity(): EmploymentStatusEntity {
    return EmploymentStatusEntity(
        id = id,
        name = name
    )
}

/**
 * Map an [EmploymentStatusEntity] object to an [EmploymentStatus] object.
 */
fun EmploymentStatusEntity.toEmploymentStatus(): EmploymentStatus {
    // Arguments are positional, so this relies on EmploymentStatus taking id before name.
    return EmploymentStatus(
        id,
        name
    )
}

/**
 * Map a collection of [EmploymentStatusEntity] objects to [EmploymentStatus] objects.
 */
fun Collection<EmploymentStatusEntity>.toEmploymentStatuses(): Collection<EmploymentStatus> {
    return map { entity -> entity.toEmploymentStatus() }
}
