/*
 * Calls BankAccountService.checkBankIban against StubBackend after login. A spaced IBAN must come
 * back as EmptyResponse, and the same IBAN with its last digit changed must fail with APIError
 * ERR_INVALID_IBAN.
 */
package app.bankaccount2

import app.network.adapter.StubBackend
import com.melletix.data.model.error.APIError
import com.melletix.data.model.EmptyResponse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BankAccountServiceTest {

    @Test
    fun ibanCheckPassesAValidIbanAndRefusesAWrongOne() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val service = BankAccountService.create()

        assertTrue(service.checkBankIban("ES91 2100 0418 4502 0005 1332").blockingGet() is EmptyResponse)
        // test().await() collects the error instead of throwing it, as blockingGet would.
        val error = service.checkBankIban("ES91 2100 0418 4502 0005 1333").test().await().errors().firstOrNull()
        assertTrue("$error", error is APIError && error.error.error == "ERR_INVALID_IBAN")
    }
}
