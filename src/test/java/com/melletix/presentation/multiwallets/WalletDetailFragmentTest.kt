package com.melletix.presentation.multiwallets

import android.view.View
import app.network.adapter.StubBackend
import com.melletix.R
import com.melletix.assertSeenOnScreen
import com.melletix.data.model.multiwallets.WalletCreationRequest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class WalletDetailFragmentTest {

    /** A wallet's detail draws its close and settings icons: settings opens the wallet's settings, close closes the detail. */
    @Test
    fun closeAndSettingsIconsWork() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val repository = app.wallet2.WalletRepository.create()
        repository.createWallet(WalletCreationRequest(alias = "Viaje", currency = "EUR", emoji = "\u2708", roundUp = null)).blockingGet()
        val trip = repository.getWallets().blockingGet().wallets.first { it.alias == "Viaje" }
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(WalletDetailActivity::class.java, WalletDetailActivity.newIntent(app, trip)).setup().visible().get()
        ShadowLooper.idleMainLooper()
        val close = activity.findViewById<View>(R.id.close)
        val settings = activity.findViewById<View>(R.id.settings)
        assertSeenOnScreen(close, settings)

        settings.performClick()
        ShadowLooper.idleMainLooper()
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        assertTrue(started.map { it.component?.className }.toString(), started.any {
            it.component?.className == WalletSettingsActivity::class.java.name && it.getSerializableExtra("arg.wallet_info") == trip })

        close.performClick()
        assertTrue(activity.isFinishing)
    }
}
