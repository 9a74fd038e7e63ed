/*
 * Declares the Retrofit contract for managing a user's bank accounts and looking up IBAN-related
 * data. Every method takes a header map from its caller and returns a Maybe of the Retrofit
 * Response, so status and body reach the caller together. Create, list, set-default, delete and
 * update all answer with BankAccountSectionResponse. The IBAN check is the only call that leaves
 * its body as raw ResponseBody.
 */
package app.bankaccount2

import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.bank_accounts.BankAccountRequest
import com.melletix.data.model.bank_accounts.BankAccountSectionResponse
import com.melletix.data.model.bank_accounts.BankIBANCheckRequest
import com.melletix.data.model.bank_accounts.BankIBANCountriesResponse
import com.melletix.data.model.bank_accounts.BankNameRequest
import com.melletix.data.model.bank_accounts.BankNameResponse
import com.melletix.data.model.generic.Identifier
import io.reactivex.Maybe
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import okhttp3.ResponseBody

interface BankAccountApi {

    @POST("v17/profile/bank_account")
    fun createBankAccount(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @Body request: BankAccountRequest
    ): Maybe<Response<BankAccountSectionResponse>>

    /**
     * The account to mark as default is sent in the request body as an Identifier, not as a path
     * segment.
     */
    @POST("v17/profile/bank_account/default")
    fun setDefaultBankAccount(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @Body request: Identifier
    ): Maybe<Response<BankAccountSectionResponse>>

    /**
     * The id is a String here, and the service turns its Long id into text before calling.
     */
    @DELETE("v17/profile/bank_account/{id}")
    fun deleteBankAccount(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @Path("id") id: String
    ): Maybe<Response<BankAccountSectionResponse>>

    @GET("v17/profile/bank_accounts")
    fun listBankAccounts(@retrofit2.http.HeaderMap headers: Map<String, String>): Maybe<Response<BankAccountSectionResponse>>

    /**
     * The reply is left as ResponseBody, so no model is parsed and any body shape is accepted.
     */
    @POST("v17/profile/bank_account/check")
    fun checkBankIban(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @Body request: BankIBANCheckRequest
    ): Maybe<Response<ResponseBody>>

    /**
     * Uses the same path as delete but with POST. The Long id fills the path while the full
     * account travels in the body.
     */
    @POST("v17/profile/bank_account/{id}")
    fun updateBankAccount(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @Path("id") accountId: Long,
        @Body request: BankAccount
    ): Maybe<Response<BankAccountSectionResponse>>

    /**
     * Lives under settings rather than profile and needs no request body.
     */
    @GET("v17/settings/iban_countries")
    fun getIbanCountries(@retrofit2.http.HeaderMap headers: Map<String, String>): Maybe<Response<BankIBANCountriesResponse>>

    /**
     * A lookup sent as POST, so country and bank code travel in the body instead of the query
     * string.
     */
    @POST("v17/settings/bank_name")
    fun getBankName(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @Body request: BankNameRequest
    ): Maybe<Response<BankNameResponse>>

}
