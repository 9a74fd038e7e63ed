/*
 * Holds bank sections in a PublishSubject that serves as a shared feed. Loads, fetches and each
 * successful set-default, update, add or delete push the refreshed section list into it. Readers
 * use bankSections(), which sorts each section's accounts and starts a fetch on every
 * subscription. The subject does not replay, so a subscriber sees only lists emitted after it
 * subscribes.
 */
package app.bank.sections

import io.reactivex.subjects.PublishSubject
import bank.BankAccountRepository
import app.base.BaseFeedViewModel
import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.bank_accounts.BankIBANCountry
import com.melletix.data.model.bank_accounts.BankSection
import com.melletix.data.model.currency.Currency
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.schedulers.Schedulers
import java.util.Collections

class BankSectionRepository(private val dataStore:BankAccountRepository):BaseFeedViewModel()  {

    companion object Factory{
        fun create()= BankSectionRepository(BankAccountRepository.create())
    }
    private val sectionsSubject = PublishSubject.create<List<BankSection>>()

    // Emits the first default account found across all sections, or completes empty
    private object DefaultAccountFinder : (List<BankSection>) -> MaybeSource<out BankAccount> {

        override fun invoke(sections: List<BankSection>): MaybeSource<out BankAccount> {
            // Accounts are flattened in section order, so if two sections each hold a default
            // account, the one in the earlier section wins.
            val accounts = sections.map { it.accounts }
            val account = accounts.flatten()
                .firstOrNull { it.isDefaultBankAccount() }

            return if(account != null) Maybe.just(account) else Maybe.empty()
        }
    }
    // Copies each section with its accounts sorted by the default comparator
    private object AccountSorter : (List<BankSection>) -> List<BankSection> {
        override fun invoke(sections: List<BankSection>): List<BankSection> {
            val list = ArrayList<BankSection>(sections.size)
            sections.indices.mapTo(list) {
                val section = sections[it]
                // toMutableList copies, so sorting never reorders the incoming section's own list;
                // copy() then wraps the sorted copy in a new section.
                val accounts = section.accounts.toMutableList()
                Collections.sort(accounts, BankAccount.defaultComparator())
                section.copy(accounts = accounts)
            }
            return list

        }
    }
    val bankSections:PublishSubject<List<BankSection>>
    get() = sectionsSubject

    fun getDefaultAccount(): Maybe<BankAccount> {
        // Each call makes its own remote fetch and neither reads nor feeds the subject.
        val defaultBankAccount = dataStore.remoteBankSections().flatMap(DefaultAccountFinder)
        return  defaultBankAccount
    }

    fun loadSections() {
        // Errors go to handleError instead of the subject, so a failed load never terminates the
        // shared feed.
        dataStore.remoteBankSections().subscribeOn(Schedulers.computation())
            .subscribe({
                bankSections.onNext(it)
            }, { handleError(it) })
    }

    fun setDefault(bankAccountId: Long): Maybe<List<BankSection>> {
        return dataStore.setDefault(bankAccountId).doOnSuccess { list -> bankSections.onNext(list) }
    }

    fun update(bankAccount: BankAccount): Maybe<List<BankSection>> {
        return dataStore.update(bankAccount).doOnSuccess { list -> bankSections.onNext(list) }
    }

    fun add(iban:String,
            bankAccountType: Int,
            beneficiary:String?,
            currency: Currency?): Maybe<Pair<List<BankSection>, BankAccount>> {
        // Only the section list of the returned pair is pushed; the new account reaches only the
        // caller of add.
        return dataStore.add(0,iban,bankAccountType,beneficiary,currency).doOnSuccess { refreshedAccounts -> bankSections.onNext(refreshedAccounts.first) }
    }

    fun verifyIban(bankIBAN: String): Maybe<EmptyResponse> {
        return dataStore.remove(bankIBAN)
    }

    fun getBankIbanCountries(): Flowable<ArrayList<BankIBANCountry>> {
        return dataStore.getIbanCountries()
    }

    fun lookupBankCode(countryCode: String, bankCode: String): Maybe<String> {
        return dataStore.getBankName(countryCode,bankCode)
    }

    fun bankSections(): Flowable<List<BankSection>> {
        // Sorting is applied per emission here, so subscribers to the raw bankSections property
        // get unsorted lists. Inside the lambda, this is the repository, so each subscription
        // calls get().
        return sectionsSubject.toFlowable(BackpressureStrategy.BUFFER).map(AccountSorter).doOnSubscribe { this.get() }
    }

    fun delete(id: Long): Maybe<List<BankSection>> {
        return dataStore.delete(id).doOnSuccess { refreshedAccounts -> bankSections.onNext(refreshedAccounts) }
    }

    fun get() {
        dataStore.getBankSectionsStream().subscribeOn(Schedulers.newThread())
            .take(2)
            .subscribe({ list -> bankSections.onNext(list) }, { handleError(it) })
    }
}
