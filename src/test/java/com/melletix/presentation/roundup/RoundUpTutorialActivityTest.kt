package com.melletix.presentation.roundup

import com.melletix.R
import com.melletix.bluerocket.view.buttons.CTAButton
import com.melletix.presentation.event.EventsTestKit
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RoundUpTutorialActivityTest {

    /** money-25: the round-up tutorial shows its text and its button, with a word. */
    @Test
    fun tutorialShowsItsTextAndButton() {
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(RoundUpTutorialActivity::class.java, RoundUpTutorialActivity.newIntent(app)).setup().visible().get()
        assertTrue(EventsTestKit.texts(screen).contains(app.getString(R.string.roundup_tutorial_screen_title)))
        val action = screen.findViewById<CTAButton>(R.id.action)
        assertTrue(action.isShown && action.text.isNotBlank())
    }
}
