package app.bankaccount2

import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.bank_accounts.BankAccountRequest
import com.melletix.data.model.bank_accounts.BankAccountSectionResponse
import com.melletix.data.model.bank_accounts.BankIBANCheckRequest
import com.melletix.data.model.bank_accounts.BankIBANCountriesResponse
import com.melletix.data.model.bank_accounts.BankNameRequest
import com.melletix.data.model.bank_accounts.BankNameResponse
import com.melletix.data.model.generic.Identifier
import io.reactivex.Maybe as j_2
import retrofit2.Response as a0_2
import retrofit2.http.Body as a_2
import retrofit2.http.DELETE as b_2
import retrofit2.http.GET as f_2
import retrofit2.http.POST as o_2
import retrofit2.http.Path as s_2
import okhttp3.ResponseBody

/**
 * Every method takes a headers map as its first argument, and the service always fills it from
 * defaultHeaders().
 */
interface BankAccountApi {

    @o_2("v17/profile/bank_account")
    fun createBankAccount(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @a_2 request: BankAccountRequest
    ): j_2<a0_2<BankAccountSectionResponse>>

    @o_2("v17/profile/bank_account/default")
    fun setDefaultBankAccount(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @a_2 request: Identifier
    ): j_2<a0_2<BankAccountSectionResponse>>

    /**
     * This shares its path template with updateBankAccount. Here the id arrives as a String; there
     * it is a Long.
     */
    @b_2("v17/profile/bank_account/{id}")
    fun deleteBankAccount(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @s_2("id") id: String
    ): j_2<a0_2<BankAccountSectionResponse>>

    /**
     * This path is plural, unlike the singular paths of the other account calls.
     */
    @f_2("v17/profile/bank_accounts")
    fun listBankAccounts(@retrofit2.http.HeaderMap headers: Map<String, String>): j_2<a0_2<BankAccountSectionResponse>>

    /**
     * This yields a raw ResponseBody rather than a model, and the service discards it.
     */
    @o_2("v17/profile/bank_account/check")
    fun checkBankIban(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @a_2 request: BankIBANCheckRequest
    ): j_2<a0_2<ResponseBody>>

    @o_2("v17/profile/bank_account/{id}")
    fun updateBankAccount(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @s_2("id") accountId: Long,
        @a_2 request: BankAccount
    ): j_2<a0_2<BankAccountSectionResponse>>

    /**
     * This call sits under settings rather than profile, as does getBankName.
     */
    @f_2("v17/settings/iban_countries")
    fun getIbanCountries(@retrofit2.http.HeaderMap headers: Map<String, String>): j_2<a0_2<BankIBANCountriesResponse>>

    @o_2("v17/settings/bank_name")
    fun getBankName(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @a_2 request: BankNameRequest
    ): j_2<a0_2<BankNameResponse>>

}
