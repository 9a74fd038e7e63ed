/*
 * Converts between the api NatureOfRelationship model and the local entity, one at a time or over
 * a whole collection. The collection versions just apply the single-item converters to each
 * element.
 */
package relationship

import com.melletix.data.model.profile_settings.NatureOfRelationship

fun Collection<NatureOfRelationship>.toEntities(): Collection<NatureOfRelationshipEntity> {
    return map { it.toEntity() }
}

fun NatureOfRelationship.toEntity(): NatureOfRelationshipEntity {
    return NatureOfRelationshipEntity(
        id = id.orEmpty(),
        name = name
    )
}

fun NatureOfRelationshipEntity.toApiModel(): NatureOfRelationship {
    return NatureOfRelationship(
        id = id,
        name = name
    )
}

fun Collection<NatureOfRelationshipEntity>.toApiModels(): Collection<NatureOfRelationship> {
    return map { it.toApiModel() }
}
