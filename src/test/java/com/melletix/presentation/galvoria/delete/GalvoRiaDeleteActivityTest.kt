/*
 * Logs a user in on the stub backend, gives them a card through the repository, then builds the
 * delete screen and taps delete and the confirm dialog's positive button. Afterwards it checks the
 * server's card list, the screens the activity started and its result code.
 */
package com.melletix.presentation.galvoria.delete

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.app.AlertDialog
import app.network.adapter.StubBackend
import app.verse.card.GalvoRiaRepository
import app.verse.remote.GalvoRiaRemote
import com.melletix.R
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
class GalvoRiaDeleteActivityTest {

    /** On the delete screen, "delete" then "yes" removes the card on the server, shows the success screen and answers OK. */
    @Test
    fun deleteAndYesRemovesTheCard() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        // The card must exist on the server before the screen is built, so that the delete has
        // something to remove.
        GalvoRiaRepository.create().createGalvoRia().blockingFirst()
        val screen = Robolectric.buildActivity(GalvoRiaDeleteActivity::class.java, GalvoRiaDeleteActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        ViewRecorder.settle()
        ViewRecorder.started(screen)

        screen.findViewById<View>(R.id.delete_button).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ViewRecorder.settle()

        // An empty list read back through the remote shows the card is gone on the server, not
        // only from the screen.
        assertEquals(emptyList<Any>(), GalvoRiaRemote.create().getMasterCards().blockingGet())
        assertTrue(ViewRecorder.started(screen).any { it.component?.className == SuccessOperationActivity::class.java.name })
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }
}
