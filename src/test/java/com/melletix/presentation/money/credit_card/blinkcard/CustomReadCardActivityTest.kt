/*
 * Opens CustomReadCardActivity for the add-new-card flow with the stub backend running and a user
 * logged in. It checks that the screen hands straight over to AddCardActivity with the same flow
 * and finishes itself.
 */
package com.melletix.presentation.money.credit_card.blinkcard

import app.network.adapter.StubBackend
import com.melletix.presentation.money.credit_card.AddCardActivity
import com.melletix.presentation.money.credit_card.AddCardFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The card scanner has no licence here, so the screen falls back to entering the card by hand. */
@RunWith(RobolectricTestRunner::class)
class CustomReadCardActivityTest {

    @Test
    fun withoutAScannerLicenceTheCardIsEnteredByHand() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        // The camera is granted, so the hand-off to manual entry cannot come from a missing
        // permission.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        val intent = CustomReadCardActivity.createIntent(app, AddCardFlow.ADD_NEW_CARD)
        val screen = Robolectric.buildActivity(CustomReadCardActivity::class.java, intent).setup().get()

        // Read right after setup: the hand-off must already have happened during create, start and
        // resume.
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(AddCardActivity::class.java.name, next.component?.className)
        // The flow must be passed on under this extra key so that the manual entry screen
        // continues the same flow.
        assertEquals(AddCardFlow.ADD_NEW_CARD, next.getSerializableExtra("args.card.flow"))
        assertTrue(screen.isFinishing)
    }
}
