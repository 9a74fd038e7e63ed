/*
 * Walks the rewards entry route. The navigator starts the router, the router starts the tutorial
 * for a result, the test answers RESULT_OK, and the rewards home must then be started and list a
 * program. Each activity is built from the intent that was actually started, taken from the
 * application's shadow.
 */
package com.melletix.presentation.rewards

import android.app.Activity
import android.content.Intent
import app.navigation.AppNavigator
import app.network.adapter.StubBackend
import com.melletix.presentation.settings.ViewRecorder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RewardsRouterActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Drains every intent started on the application and keeps the last one for the class name.
     * last throws if none matches, and drained intents are gone for any later call.
     */
    private fun started(name: String): Intent = generateSequence { shadowOf(app).nextStartedActivity }.last { it.component?.className == name }

    /** A first visit goes through the tutorial; past it, the rewards home lists the programs. */
    @Test
    fun pastTheTutorialTheHomeListsThePrograms() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        AppNavigator.getInstance().openRewards(app)
        val router = Robolectric.buildActivity(RewardsRouterActivity::class.java, started(RewardsRouterActivity::class.java.name)).setup().get()
        ViewRecorder.settle(300)

        // Expects the router's first start to be the tutorial, and expects it started for a
        // result.
        val tutorial = shadowOf(router).nextStartedActivityForResult
        assertEquals(RewardsTutorialActivity::class.java.name, tutorial.intent.component?.className)
        // Hands back RESULT_OK with no data as a finished tutorial. The home intent is looked up
        // only after this.
        shadowOf(router).receiveResult(tutorial.intent, Activity.RESULT_OK, null)

        val home = Robolectric.buildActivity(RewardsMainActivity::class.java, started(RewardsMainActivity::class.java.name)).setup().visible().get()
        ViewRecorder.settle()
        val texts = ViewRecorder.texts(home)
        assertTrue("$texts", texts.contains("Cafe Sol"))
    }
}
