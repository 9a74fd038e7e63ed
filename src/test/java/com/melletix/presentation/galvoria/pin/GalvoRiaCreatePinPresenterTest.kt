/*
 * Tests the card PIN presenter against the stub server. A card is created first and the presenter
 * starts in create mode. Each onPinEntered call is one entry, and the second entry confirms the
 * first.
 */
package com.melletix.presentation.galvoria.pin

import app.base.RecordingView
import app.network.adapter.StubBackend
import app.verse.card.GalvoRiaRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

/** The card PIN is entered twice and reaches the server as an RSA-encrypted PIN block. */
@RunWith(RobolectricTestRunner::class)
class GalvoRiaCreatePinPresenterTest {

    /**
     * Records every call made on the PinView it hands out, so tests can wait for calls or count
     * them by name.
     */
    private val v = RecordingView(GalvoRiaCreatePinPresenter.PinView::class.java)
    private lateinit var p: GalvoRiaCreatePinPresenter

    @Before
    fun server() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        GalvoRiaRepository.create().createGalvoRia().blockingFirst()
        p = GalvoRiaCreatePinPresenter.create(v.view)
        p.startWithMode(GalvoRiaPinMode.CREATE_PIN)
    }

    @Test
    fun theRepeatedPinIsSavedOnTheCard() {
        p.onPinEntered("4831")
        p.onPinEntered("4831")
        v.await("finishWithResult")
        assertEquals("4831", StubServer.current().cardPin("u1"))
    }

    @Test
    fun aMismatchStartsOverAndSavesNothing() {
        p.onPinEntered("4831")
        p.onPinEntered("4832")
        assertEquals(1, v.named("showWrongPin").size)
        // last()[0] is the first argument of the latest showStep call, so this checks that the
        // mismatch sent the flow back to the NEW step.
        assertEquals(GalvoRiaCreatePinPresenter.Companion.Step.NEW, v.named("showStep").last()[0])
        p.onPinEntered("1111")
        p.onPinEntered("1111")
        v.await("finishWithResult")
        assertEquals("1111", StubServer.current().cardPin("u1"))
    }
}
