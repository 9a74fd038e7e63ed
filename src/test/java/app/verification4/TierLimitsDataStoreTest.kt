package app.verification4

import app.network.adapter.ApiConfig
import app.network.adapter.StubBackend
import com.melletix.data.model.error.APIError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TierLimitsDataStoreTest {

    /** Limits fetched once are answered from the file cache, even when the server can't be asked. */
    @Test
    fun fetchedTierLimitsAreKeptInTheCache() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val store = TierLimitsDataStore.create()
        val fetched = store.getTierLimitsFromRemoteAndSaveInCache().blockingGet()

        ApiConfig.reset()
        assertTrue(store.getTierLimitsFromRemoteAndSaveInCache().test().await().errors().firstOrNull() is APIError)
        assertEquals(fetched, store.getTierLimits().blockingGet())
    }
}
