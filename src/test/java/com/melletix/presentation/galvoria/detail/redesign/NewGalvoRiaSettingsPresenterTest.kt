package com.melletix.presentation.galvoria.detail.redesign

import android.app.Activity
import androidx.fragment.app.Fragment
import app.base.RecordingView
import app.network.adapter.StubBackend
import app.verse.card.GalvoRiaRepository
import com.google.android.gms.tapandpay.TapAndPay
import com.melletix.data.model.verse_card.MCState
import com.melletix.utils.BiometricEncryptor
import io.reactivex.Flowable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The card settings load the card's rows, and the freeze switch blocks and unblocks it on the server. */
@RunWith(RobolectricTestRunner::class)
class NewGalvoRiaSettingsPresenterTest {

    @Test
    fun showsTheCardRowsAndFreezesAndUnfreezesTheCard() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val repo = GalvoRiaRepository.create()
        repo.createGalvoRia().blockingFirst()
        val v = RecordingView(NewGalvoRiaSettingsPresenter.NewGalvoRiaSettingsView::class.java)
        // Drives the settings presenter directly, with a recording view in place of the screen.
        // The test reads the presenter's view calls back by method name through v.await. It checks
        // that rows were shown, then toggles the freeze switch twice, checking the card's state on
        // the server after each toggle.
        val biometrics = BiometricEncryptor(object : BiometricEncryptor.BiometricView {
            override val fragment = Fragment()
            override val stopSignal: Flowable<Void> = Flowable.never()
        })
        val p = NewGalvoRiaSettingsPresenter.create(v.view, biometrics)
        // The presenter's init takes a TapAndPay client, which is built from a real Activity
        // context.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        p.init(arrayListOf(), null, TapAndPay.getClient(activity))

        @Suppress("UNCHECKED_CAST")
        val rows = v.await("showItems")[0] as List<Any>
        assertTrue(rows.isNotEmpty())

        p.onBlockSwitch()
        v.await("hideBlockLoading")
        assertEquals(MCState.BLOCKED, repo.observeGalvoRia().blockingFirst().state)

        p.onBlockSwitch()
        // times = 2 because the first toggle's hideBlockLoading is already recorded; waiting for a
        // single call would return at once.
        v.await("hideBlockLoading", times = 2)
        assertEquals(MCState.ACTIVE, repo.observeGalvoRia().blockingFirst().state)
    }
}
