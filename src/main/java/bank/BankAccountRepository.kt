package bank

import bankaccount.BankRepository
import storage.cache.FileCache
import storage.cache.FileCacheFactory
import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.bank_accounts.BankAccountRequest
import com.melletix.data.model.bank_accounts.BankIBANCountry
import com.melletix.data.model.bank_accounts.BankSection
import com.melletix.data.model.currency.Currency
import kotlin.Pair
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers
import localcache.cacheList

/**
 * Combines the remote API, the local BankRepository and a file cache of IBAN countries.
 */
class BankAccountRepository(
    private val remoteRepository: app.bankaccounts.BankAccountRepository,
    private val localRoomRepository: BankRepository,
    private val ibanCountriesLocalRepository: FileCache<ArrayList<BankIBANCountry>>
) {

    companion object {
        /**
         * Each call builds new instances; the IBAN country cache is named "iban_countries".
         */
        fun create() = BankAccountRepository(
            remoteRepository = app.bankaccounts.BankAccountRepository.create(),
            localRoomRepository = BankRepository.create(),
            ibanCountriesLocalRepository = FileCacheFactory.create<ArrayList<BankIBANCountry>>("iban_countries")
        )
    }

    // fetch accounts from server and save to db
    fun remoteBankAccounts(): Maybe<MutableList<BankAccount>> {
        // Copied into a new ArrayList so a MutableList can be returned.
        return remoteRepository.getBankAccounts()
            .flatMap { localRoomRepository.saveAccounts(it) }
            .map { ArrayList(it) }
    }

    // fetch sections from server, save their accounts and the sections to db
    fun remoteBankSections(): Maybe<MutableList<BankSection>> {
        return remoteRepository.getSections()
            .doOnSuccess { sections ->
                val sectionAccounts = sections.map { it.accounts }.flatten()
                localRoomRepository.saveAccounts(sectionAccounts)
            }
            .flatMap(localRoomRepository::saveSections)
            .map { ArrayList(it) }
    }

    // fetch sections from db
    private fun localBankSections(): Maybe<List<BankSection>> =
        localRoomRepository.getSections()

    // fetch ibancountries from api and save them to cache
    private fun getRemoteIBANCountries(): Maybe<ArrayList<BankIBANCountry>> =
        remoteRepository.getBankIbanCountries().cacheList(ibanCountriesLocalRepository)

    /**
     * The empty list passed here is the value used when the cache holds nothing.
     */
    private fun getLocalIBANCountries(): Maybe<ArrayList<BankIBANCountry>> =
        ibanCountriesLocalRepository.loadOrDefault(ArrayList(emptyList()))

    // set new default by its id, fetch new sections from api, save it to db
    fun setDefault(bankAccountId: Long): Maybe<List<BankSection>> {
        // Sections from the server response are saved locally before being copied into a new
        // ArrayList.
        return remoteRepository.setDefaultBankAccount(bankAccountId)
            .flatMap { localRoomRepository.saveSections(it) }
            .map { ArrayList(it) }
    }

    // update a bank account, fetch sections from api, save sections in db, and return back the sections
    fun update(bankAccount: BankAccount): Maybe<List<BankSection>> {
        return remoteRepository.updateBankAccount(bankAccount)
            .flatMap { localRoomRepository.saveSections(it) }
            .map { ArrayList(it) }
    }

    // add a new bank account and fetch bank sections to show
    fun add(ibanType: Int, iban: String, bankAccountType: Int, beneficiary: String?, currency: Currency?): Maybe<Pair<List<BankSection>, BankAccount>> {
        // A null currency sends a null code. The account is read from the add result before its
        // sections are saved, so the returned pair joins the saved sections with that account.
        return remoteRepository.addBankAccount(BankAccountRequest(ibanType, iban, bankAccountType, beneficiary, currency?.code))
            .flatMap { result ->
                val bankAccount = result.second
                localRoomRepository.saveSections(result.first)
                    .map { Pair<List<BankSection>, BankAccount>(ArrayList(it), bankAccount) }
            }
    }


    fun remove(bankIBAN: String): Maybe<EmptyResponse> =
        remoteRepository.validateIban(bankIBAN)

    // emit the cached iban countries, then the ones fetched from the api
    fun getIbanCountries(): Flowable<ArrayList<BankIBANCountry>> =
        getLocalIBANCountries().concatWith(getRemoteIBANCountries())

    fun getBankName(countryCode: String, bankCode: String): Maybe<String> =
        remoteRepository.getBankName(countryCode, bankCode)

    /**
     * Local sections are given first and remote second; the remote path also saves accounts and
     * sections.
     */
    fun getBankSectionsStream(): Flowable<List<BankSection>> =
        Maybe.concat(localBankSections(), remoteBankSections())
            .subscribeOn(Schedulers.io())

    // delete a bank in the server and then deactive it in local db, publish new bank sections
    fun delete(bankAccountId: Long): Maybe<List<BankSection>> =
        remoteRepository.deleteBankAccount(bankAccountId).flatMap(
            { localRoomRepository.setAccountActive(bankAccountId, false) },
            { bankSections, _ -> bankSections }
        )

    // remove the accounts kept in the local db
    fun clearCards() = localRoomRepository.removeAll()

    fun hasBankAccounts(): Maybe<Boolean> =
        localRoomRepository.getAccountCount().map { it > 0 }.switchIfEmpty(Maybe.just(false))
}
