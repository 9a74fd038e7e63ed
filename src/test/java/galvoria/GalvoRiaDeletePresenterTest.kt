/*
 * Creates a virtual card on the stub backend and deletes it through GalvoRiaDeletePresenter. It
 * then checks that the success dialog came without a fatal error and that the remote card list is
 * empty.
 */
package galvoria

import app.base.RecordingView
import app.network.adapter.StubBackend
import app.verse.card.GalvoRiaRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Deleting the virtual card removes it on the server and shows the success dialog. */
@RunWith(RobolectricTestRunner::class)
class GalvoRiaDeletePresenterTest {

    @Test
    fun deletesTheCard() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        // blockingFirst waits until the card exists before the presenter is asked to delete it.
        GalvoRiaRepository.create().createGalvoRia().blockingFirst()
        val v = RecordingView(GalvoRiaDeletePresenter.View::class.java)
        GalvoRiaDeletePresenter.createPresenter(v.view).deleteCard()
        v.await("showDialog")
        assertEquals(0, v.named("showFatalError").size)
        // Read straight from the remote rather than from the presenter, so the check reflects the
        // server's state.
        val left = app.verse.remote.GalvoRiaRemote.create().getMasterCards().blockingGet()
        assertEquals(emptyList<Any>(), left)
    }
}
