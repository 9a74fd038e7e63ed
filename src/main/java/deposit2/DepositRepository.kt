/*
 * Wraps a remote deposit repository and a file cache of deposit settings. Most calls pass straight
 * to the remote side, and some wrap their arguments into request objects first. Settings are read
 * from the cache first, and the remote fetch runs only when the cache gives nothing. A remote
 * fetch is then written back through the cache. The Factory connects the remote repository with a
 * cache stored under "deposit_settings_local".
 */
package deposit2

import com.melletix.data.model.credit_cards.FinishAdyenDepositRequest
import com.melletix.data.model.credit_cards.FinishAdyenDepositResponse
import com.melletix.data.model.deposit.DalneTecRequest
import com.melletix.data.model.deposit.DalneTecResponse
import com.melletix.data.model.deposit.MethodsRequest
import com.melletix.data.model.deposit.MethodsResponse
import com.melletix.data.model.deposit.settings.DepositSettings
import com.melletix.data.model.groups.Amount
import io.reactivex.Maybe
import storage.cache.FileCache
import storage.cache.FileCacheFactory

class DepositRepository constructor(
    private val remoteRepository: app.deposit2.DepositRepository,
    private val localDepositSettingsRepository: FileCache<DepositSettings>,
) {

    fun finishAdyenDeposit(finishId: String, data: HashMap<String, String>): Maybe<FinishAdyenDepositResponse> {
        // The finish id and the form data travel together in one FinishAdyenDepositRequest.
        return remoteRepository.finishAdyenDeposit(FinishAdyenDepositRequest(finishId, data))
    }

    fun fetchDalneTecInfo(): Maybe<DalneTecResponse> {
        return remoteRepository.getDalneTec()
    }

    // Uses the locally cached settings and falls back to the remote ones when nothing is cached.
    fun getDepositSettings(): Maybe<DepositSettings> {
        // onErrorComplete turns a failed cache read into an empty result, so a corrupt or
        // unreadable cache falls through to the remote fetch instead of failing.
        return localDepositSettingsRepository.load().onErrorComplete().switchIfEmpty(fetchRemoteDepositSettings())
    }

    fun getMethods(amount: Amount): Maybe<MethodsResponse> {
        return remoteRepository.getDepositMethods(MethodsRequest(amount))
    }

    // Fetches the settings remotely and caches them locally.
    fun fetchRemoteDepositSettings(): Maybe<DepositSettings> {
        // If the remote Maybe completes empty, the flatMap never runs and nothing is cached. The
        // caller receives what save emits, so an error while saving fails the whole fetch.
        return remoteRepository.getDepositSettings().flatMap { depositSettings: DepositSettings ->
            localDepositSettingsRepository.save(depositSettings)
        }
    }

    fun setDalneTec(request: DalneTecRequest): Maybe<DalneTecResponse> {
        return remoteRepository.setDalneTec(request)
    }

    companion object Factory {
        /**
         * The remote repository and the file cache are built here, so callers need no wiring of
         * their own.
         */
        fun create(): DepositRepository {
            return DepositRepository(
                remoteRepository = app.deposit2.DepositRepository.create(),
                localDepositSettingsRepository = FileCacheFactory.create(storageName = "deposit_settings_local")
            )
        }
    }
}
