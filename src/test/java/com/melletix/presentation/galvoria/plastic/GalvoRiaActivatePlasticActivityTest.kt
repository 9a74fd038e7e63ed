/*
 * Tests card activation end to end. Through the repository, a card is created, given a PIN and
 * ordered to an address, so the activation screen opens on a card with a plastic order. The test
 * taps the action, confirms the dialog and lets work settle. It then checks the server state, the
 * started success screen and the result code.
 */
package com.melletix.presentation.galvoria.plastic

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.app.AlertDialog
import app.network.adapter.StubBackend
import app.verse.card.GalvoRiaRepository
import com.melletix.R
import com.melletix.data.model.verse_card_mc.GalvoRiaOrderAddress
import com.melletix.data.model.verse_card_mc.GalvoRiaPlasticOrderRequest
import com.melletix.presentation.confirmation.blue_rocket.SuccessOperationActivity
import com.melletix.presentation.settings.ViewRecorder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class GalvoRiaActivatePlasticActivityTest {

    /** On the activation screen, confirming the dialog activates the delivered card on the server, shows the success screen and answers OK. */
    @Test
    fun confirmingActivatesTheDeliveredCard() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val repo = GalvoRiaRepository.create()
        val id = repo.createGalvoRia().blockingFirst().id
        // blockingAwait and blockingGet wait for each step to finish on the server before the next
        // one begins.
        repo.setGalvoriaPin(id, "1234").blockingAwait()
        repo.orderPlastic(id, GalvoRiaPlasticOrderRequest(GalvoRiaOrderAddress("ES", "Calle Mayor 1", null, "28013", "Madrid", "Madrid"))).blockingGet()
        val intent = GalvoRiaActivatePlasticActivity.createIntent(RuntimeEnvironment.getApplication(), id)
        val screen = Robolectric.buildActivity(GalvoRiaActivatePlasticActivity::class.java, intent).setup().get()
        // Called before the tap; the later call on the same screen returns the starts that are
        // searched for the success screen.
        ViewRecorder.started(screen)

        // The tap opens a platform android.app.AlertDialog, whose positive button is clicked next.
        screen.findViewById<View>(R.id.btn_action).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ViewRecorder.settle()

        assertTrue(repo.observeGalvoRia().blockingFirst().hasPlastic)
        assertTrue(ViewRecorder.started(screen).any { it.component?.className == SuccessOperationActivity::class.java.name })
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }
}
