package com.melletix.presentation.rewards

import app.network.adapter.StubBackend
import com.melletix.presentation.settings.ViewRecorder
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RewardsMerchantListActivityTest {

    /** rewards-3: the merchant list shows every rewards program; tapping one opens its program info. */
    @Test
    fun merchantListOpensTheProgram() {
        StubBackend.start()
        StubBackend.login("+34600000001")

        val screen = Robolectric.buildActivity(RewardsMerchantListActivity::class.java).setup().get()
        ViewRecorder.settle()
        val texts = ViewRecorder.texts(screen)
        assertTrue("$texts", texts.containsAll(listOf("Cafe Sol", "Libros Mar", "Gym Norte")))

        ViewRecorder.click(screen, "Gym Norte")
        val started = ViewRecorder.started(screen).map { ViewRecorder.describe(it) }
        assertTrue("$started", started.any { it.startsWith(RewardsProgramInfoActivity::class.java.name) && it.contains("arg.program_id=gym-norte") })
    }
}
