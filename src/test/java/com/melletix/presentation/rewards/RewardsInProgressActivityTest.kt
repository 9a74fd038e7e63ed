package com.melletix.presentation.rewards

import android.view.View
import android.view.ViewGroup
import app.network.adapter.StubBackend
import com.melletix.R
import com.melletix.assertApart
import com.melletix.assertSeenOnScreen
import com.melletix.presentation.settings.ViewRecorder
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.time.LocalDateTime
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class RewardsInProgressActivityTest {

    /** Card payments at a program's merchant fill its loyalty card (Cafe Sol: 24.00 of 30.00), its name, filled amount and
     *  amount to reach apart; a payment under the program's minimum does not count, and a direct-cashback program (Libros Mar) has no card to fill. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun cardPaymentsFillTheLoyaltyCards() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        val now = LocalDateTime.now()
        server.cardCharge("u1", "Cafe Sol", 1200, now.minusDays(2))
        server.cardCharge("u1", "Cafe Sol", 1200, now.minusDays(1))
        server.cardCharge("u1", "Cafe Sol", 150, now)
        server.cardCharge("u1", "Gym Norte", 2500, now)
        server.cardCharge("u1", "Libros Mar", 2000, now)

        val screen = Robolectric.buildActivity(RewardsInProgressActivity::class.java).setup().visible().get()
        ViewRecorder.settle()
        // each card shows its merchant, the amount filled and the amount to reach apart from each other
        val cards = screen.findViewById<ViewGroup>(R.id.in_progress_list)
        for (card in (0 until cards.childCount).map { cards.getChildAt(it) }) {
            val (name, filled, total) = listOf(R.id.titleText, R.id.progressTitle, R.id.progressFooter).map { card.findViewById<View>(it) }
            assertSeenOnScreen(name, filled, total)
            assertApart(name, filled)
            assertApart(filled, total)
        }

        val texts = ViewRecorder.texts(screen)
        assertTrue("$texts", texts.containsAll(listOf("Cafe Sol", "Gym Norte")))
        assertTrue("$texts", texts.any { it.contains("24") } && texts.any { it.contains("30") } && texts.any { it.contains("25") })
        assertFalse("$texts", texts.contains("Libros Mar"))
    }
}
