/*
 * Turns BankAccountApi calls into Maybe streams of parsed models. Each method builds the Retrofit
 * proxy with createService(apiClass), attaches defaultHeaders(), and passes the resulting Maybe to
 * invokeApiCall. It then casts each emitted value to the model that endpoint declares, and a value
 * of another type would end the Maybe with a ClassCastException. Request objects are built here
 * from plain arguments, so callers pass ids and codes rather than request models. Apart from the
 * ApiConfig handed to the base class, the class holds no state.
 */
package app.bankaccount2

import app.network.adapter.ApiConfig
import app.network.adapter.ApiService
import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.bank_accounts.BankAccountRequest
import com.melletix.data.model.bank_accounts.BankAccountSectionResponse
import com.melletix.data.model.bank_accounts.BankIBANCheckRequest
import com.melletix.data.model.bank_accounts.BankIBANCountriesResponse
import com.melletix.data.model.bank_accounts.BankNameRequest
import com.melletix.data.model.bank_accounts.BankNameResponse
import com.melletix.data.model.generic.Identifier
import io.reactivex.Maybe

class BankAccountService constructor(config: ApiConfig) : ApiService(config) {

    /**
     * The companion is named Factory, so both BankAccountService.create() and
     * BankAccountService.Factory.create() work. It builds the config with ApiConfig.create().
     */
    companion object Factory {
        fun create(): BankAccountService {
            return BankAccountService(ApiConfig.create())
        }
    }

    /**
     * Tells the base class which Retrofit interface createService should build for this service.
     */
    override val apiClass: Class<BankAccountApi> get() {
        return BankAccountApi::class.java
    }

    fun addBankAccount(request: BankAccountRequest): Maybe<BankAccountSectionResponse> {
        return invokeApiCall { (createService(apiClass) as BankAccountApi).createBankAccount(defaultHeaders(), request) }
            .map { it as BankAccountSectionResponse }

    }

    fun fetchBankAccounts(): Maybe<BankAccountSectionResponse> {
        return invokeApiCall { (createService(apiClass) as BankAccountApi).listBankAccounts(defaultHeaders()) }
            .map { it as BankAccountSectionResponse }
    }

    /**
     * The raw IBAN string is wrapped in BankIBANCheckRequest. Any emitted value becomes a new
     * EmptyResponse, so callers learn nothing from the body.
     */
    fun checkBankIban(bankIBAN: String): Maybe<EmptyResponse> {
        return invokeApiCall { (createService(apiClass) as BankAccountApi).checkBankIban(defaultHeaders(), BankIBANCheckRequest(bankIBAN)) }
            // The response body is not used; only success matters
            .map { EmptyResponse() }
    }

    fun fetchIbanCountries()
            : Maybe<BankIBANCountriesResponse> {
        return invokeApiCall { (createService(apiClass) as BankAccountApi).getIbanCountries(defaultHeaders()) }
            .map { it as BankIBANCountriesResponse }
    }

    /**
     * Arguments go into BankNameRequest by position, country first and bank code second, so
     * swapping them at a call site sends them reversed.
     */
    fun fetchBankName(
        countryCode: String,
        bankCode: String
    )
            : Maybe<BankNameResponse> {
        return invokeApiCall {
            (createService(apiClass) as BankAccountApi).getBankName(defaultHeaders(),
                BankNameRequest(
                    countryCode,
                    bankCode
                )
            )
        }.map { it as BankNameResponse }
    }

    /**
     * The Long id is written as decimal text for the path, so 42 becomes
     * v17/profile/bank_account/42.
     */
    fun deleteBankAccount(bankAccountId: Long)
            : Maybe<BankAccountSectionResponse> {
        return invokeApiCall { (createService(apiClass) as BankAccountApi).deleteBankAccount(defaultHeaders(), bankAccountId.toString()) }
            .map { it as BankAccountSectionResponse }
    }

    /**
     * The id is sent as decimal text in an Identifier whose second argument is always null.
     */
    fun setDefaultBankAccount(bankAccountId: Long)
            : Maybe<BankAccountSectionResponse> {
        return invokeApiCall { (createService(apiClass) as BankAccountApi).setDefaultBankAccount(defaultHeaders(), Identifier(bankAccountId.toString(), null)) }.map { it as BankAccountSectionResponse }
    }

    /**
     * The path id comes from the account itself, so the path and the body always name the same
     * account.
     */
    fun updateBankAccount(bankAccount: BankAccount)
            : Maybe<BankAccountSectionResponse> {
        return invokeApiCall { (createService(apiClass) as BankAccountApi).updateBankAccount(defaultHeaders(), bankAccount.id, bankAccount) }
            .map { it as BankAccountSectionResponse }
    }
}
