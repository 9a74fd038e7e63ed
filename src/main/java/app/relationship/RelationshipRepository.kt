/*
 * Saves and loads NatureOfRelationship items through a DAO, running each database call on the io
 * scheduler once the returned Single is subscribed. Items are converted to entities before
 * insertion and back to API models after loading.
 */
package app.relationship

import app.data.DaoProvider
import app.incomesource.IncomeSourceRepository
import com.melletix.data.model.profile_settings.NatureOfRelationship
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import relationship.toApiModels
import relationship.toEntities

class RelationshipRepository(daoFactory: DaoProvider) {

    private val dao: IncomeSourceRepository

    init {
        dao = daoFactory.incomeSourceRepository
    }

    fun saveItems(items: List<NatureOfRelationship>): Single<List<NatureOfRelationship>> {
        // The Long list from the insert is discarded and replaced by the input items, so callers
        // get back exactly what they passed in.
        return Single.fromCallable { persistItems(this, items) }
            .subscribeOn(Schedulers.io())
            .map(ConstantItemsMapper(items)::invoke)
    }

    fun fetchItems(): Single<List<NatureOfRelationship>> {
        return Single.fromCallable { loadItems(this) }
            .subscribeOn(Schedulers.io())
    }

    companion object Factory {
        fun create(): RelationshipRepository {
            return RelationshipRepository(DaoProvider())
        }

        private fun persistItems(
            repository: RelationshipRepository,
            items: List<NatureOfRelationship>
        ): List<Long> {
            // Companion helpers receive the repository explicitly so they can reach its private
            // dao.
            return repository.dao.insertSources(items.toEntities().toList())
        }

        private fun loadItems(repository: RelationshipRepository): List<NatureOfRelationship> {
            return repository.dao.getAllSources().toApiModels().toList()
        }
    }
}
