/*
 * Wraps the income source DAO in Maybe calls that run on the RxJava io scheduler when they are
 * subscribed.
 */
package app.income

import com.melletix.data.model.profile_settings.SourceOfIncome
import app.data.DaoProvider
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers
import app.income2.toEntities
import app.income2.toSourceOfIncomes

/**
 * Repository that saves and loads [SourceOfIncome] items through the DAO.
 */
class IncomeSourcesRepository(daoFactory: DaoProvider) {

    companion object Factory {
        fun create(): IncomeSourcesRepository {
            return IncomeSourcesRepository(DaoProvider())
        }
    }

    private val dao = daoFactory.incomeSourceDao

    /**
     * The DAO result is dropped by map, so subscribers get back the same list they passed in, not
     * the stored ids.
     */
    fun saveSources(items: List<SourceOfIncome>): Maybe<List<SourceOfIncome>> =
            Maybe.fromCallable { dao.getIdsForSources(items.toEntities().toList()) }
                    .subscribeOn(Schedulers.io())
                    .map { items }

    /**
     * Converts stored rows back to SourceOfIncome and emits them as one list.
     */
    fun loadSources(): Maybe<List<SourceOfIncome>> =
            Maybe.fromCallable { dao.getSources().toSourceOfIncomes().toList() }
                    .subscribeOn(Schedulers.io())
}
