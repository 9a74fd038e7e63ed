package app.incomesource

import relationship.NatureOfRelationshipEntity as RelationshipEntity

/**
 * Defines access to stored [RelationshipEntity] items.
 */
interface IncomeSourceRepository {
    /**
     * Takes entities, not SourceOfIncome items, so callers map before inserting.
     */
    fun insertSources(sources: List<RelationshipEntity>): List<Long>
    fun getAllSources(): List<RelationshipEntity>
}
