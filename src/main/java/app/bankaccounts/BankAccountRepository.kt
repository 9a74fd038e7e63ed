/*
 * Turns BankAccountService calls into the lists and values that callers use. The reads and every
 * change to an account map the service response to its sections, so after each add, delete,
 * default switch or update the caller receives the whole refreshed section list. getBankAccounts
 * reads the same response as getSections but flattens it into one account list, and addBankAccount
 * also hands back the account that was created.
 */
package app.bankaccounts

import app.bankaccount2.BankAccountService
import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.bank_accounts.BankAccountRequest
import com.melletix.data.model.bank_accounts.BankIBANCountry
import com.melletix.data.model.bank_accounts.BankSection
import io.reactivex.Maybe

class BankAccountRepository(
    private val api: BankAccountService
) {

    companion object BankAccountRepositoryFactory {
        fun create(): BankAccountRepository = BankAccountRepository(
            api = BankAccountService.create()
        )
    }

    fun getSections(): Maybe<List<BankSection>> =
        api
            .fetchBankAccounts()
            .map { response ->
                response.sections
            }

    fun getBankAccounts(): Maybe<List<BankAccount>> =
        api
            .fetchBankAccounts()
            .map { response ->
                response.sections.map {
                    // Sections keep their order and so do the accounts inside each one, so every
                    // account of the first section comes before any of the second.
                    it.accounts
                }.flatten()
            }

    /**
     * Passed straight through; with an EmptyResponse, only success or error matters to the caller.
     */
    fun validateIban(bankIBAN: String): Maybe<EmptyResponse> =
        api.checkBankIban(bankIBAN)

    fun getBankIbanCountries(): Maybe<List<BankIBANCountry>> =
        api
            .fetchIbanCountries()
            .map { response ->
                response.countries
            }

    fun getBankName(countryCode: String, bankCode: String): Maybe<String> =
        api
            .fetchBankName(countryCode, bankCode)
            .map { response ->
                response.bankName ?: ""
            }

    /**
     * Emits the refreshed sections paired with the new account; when the response carries no new
     * account, the filter drops it and the Maybe completes without a value or an error.
     */
    fun addBankAccount(
        request: BankAccountRequest
    ): Maybe<Pair<List<BankSection>, BankAccount>> =
        api
            .addBankAccount(request)
            // only responses that carry the newly added account pass on
            .filter { response ->
                response.newBankAccount != null
            }
            .map { response ->
                Pair(
                    response.sections,
                    response.newBankAccount!!
                )
            }

    fun deleteBankAccount(bankAccountId: Long): Maybe<List<BankSection>> =
        api
            .deleteBankAccount(bankAccountId)
            .map { response ->
                response.sections
            }

    /**
     * Sets the default account and emits the refreshed sections, the same shape as delete and
     * update return.
     */
    fun setDefaultBankAccount(bankAccountId: Long): Maybe<List<BankSection>> =
        api
            .setDefaultBankAccount(
                bankAccountId = bankAccountId
            )
            .map { response ->
                response.sections
            }

    fun updateBankAccount(
        bankAccount: BankAccount
    ): Maybe<List<BankSection>> =
        api
            .updateBankAccount(bankAccount)
            .map { response ->
                response.sections
            }

}
