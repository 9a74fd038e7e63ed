package balance.repo

import com.melletix.data.model.balance.Balance
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The local database "verse-room-db" keeps a balance through DaoProvider's DAOs. */
@RunWith(RobolectricTestRunner::class)
class BalanceRepositoryTest {

    @Test
    fun storedBalanceIsReadBack() {
        val repository = BalanceRepository.create() // the app keeps one balance row, id 0

        repository.insertAndCheckPositive(Balance(0, 4200L, "EUR")).blockingGet()

        val read = BalanceRepository.create().getBalances().blockingGet()
        assertEquals(4200L, read.balance)
        assertEquals("EUR", read.asset)
    }
}
