/*
 * Stores and reads employment statuses through the local status DAO, converting between model
 * objects and entities. Each call is deferred until subscription and runs on the io scheduler.
 */
package app.employment

import app.data.DaoProvider
import app.profile.employment.toEmploymentStatus
import app.profile.employment.toEmploymentStatuses
import app.profile.employment.toEntities
import com.melletix.data.model.profile_settings.EmploymentStatus
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers

class EmploymentStatusRepository(daoFactory : DaoProvider) {

    companion object Factory {
        fun create(): EmploymentStatusRepository {
            return EmploymentStatusRepository(DaoProvider())
        }
    }

    private val employmentStatusDao = daoFactory.statusStore

    /**
     * Emits the same items it was given, not what getStatusIds returns; if that call returns null,
     * the Maybe completes empty instead.
     */
    fun save(items: List<EmploymentStatus>): Maybe<List<EmploymentStatus>> {
        return Maybe.fromCallable {
            employmentStatusDao.getStatusIds(items.toEntities().toList())
        }
            .subscribeOn(Schedulers.io())
            .map { items }
    }

    fun getEmploymentStatuses(): Maybe<List<EmploymentStatus>> {
        return Maybe.fromCallable {
            employmentStatusDao.getStatuses().toEmploymentStatuses().toList()
        }
            .subscribeOn(Schedulers.io())
    }

    /**
     * When the DAO returns null, fromCallable completes the Maybe without emitting, so subscribers
     * never see a null item.
     */
    fun getEmploymentStatusById(id: String): Maybe<EmploymentStatus?> {
        return Maybe.fromCallable {
            employmentStatusDao.getStatus(id)?.toEmploymentStatus()
        }
            .subscribeOn(Schedulers.io())
    }
}
