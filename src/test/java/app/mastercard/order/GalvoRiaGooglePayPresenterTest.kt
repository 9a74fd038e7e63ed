/*
 * Covers Google Pay enrollment of the virtual card against StubBackend. The first test runs the
 * presenter on a Robolectric device that has no wallet. Enrollment there must end with a message,
 * and the recorded order of view calls is asserted. The second test skips the presenter and drives
 * the repository and EncryptionHelper directly to get the opaque card data.
 */
package app.mastercard.order

import android.app.Activity
import androidx.fragment.app.Fragment
import app.base.RecordingView
import app.network.adapter.StubBackend
import app.verse.card.GalvoRiaRepository
import app.verse.googlepay.WalletClientProvider
import com.google.android.gms.tapandpay.TapAndPay
import com.melletix.data.model.verse_card.GooglePayEnrollmentData
import com.melletix.utils.BiometricEncryptor
import io.reactivex.Flowable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Adding the card to Google Pay; with no Google wallet on the device the user is told why and the flow stops. */
@RunWith(RobolectricTestRunner::class)
class GalvoRiaGooglePayPresenterTest {

    @Test
    fun withoutAGoogleWalletTheUserIsToldAndTheFlowStops() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        // blockingFirst takes the first emission of the card stream, the card just created for the
        // logged user.
        val card = GalvoRiaRepository.create().createGalvoRia().blockingFirst()
        val v = RecordingView(GalvoRiaGooglePayPresenter.GooglePayView::class.java)
        // The biometric view's stopSignal never emits, so nothing cancels the encryptor during the
        // test.
        val p = GalvoRiaGooglePayPresenter.create(v.view, BiometricEncryptor(object : BiometricEncryptor.BiometricView {
            override val fragment = Fragment()
            override val stopSignal: Flowable<Void> = Flowable.never()
        }))
        // A set-up Robolectric activity hosts the TapAndPay client; the device has no wallet,
        // which is the case under test.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val wallet = object : WalletClientProvider {
            override val hostActivity: Activity = activity
            override fun getTapAndPayClient() = TapAndPay.getClient(activity)
        }

        p.enrollGooglePay(wallet, GooglePayEnrollmentData(card.id, "5555555555554444", "4444", "Ana Test", 12, 2030))
        v.await("showMessage5")
        // The whole call list is compared, so any extra view call, or a different order, fails the
        // test.
        assertEquals(listOf("showLoading", "onFlowDone", "showMessage5"), v.calls.map { it.first })

        p.onNotNowClick()
        // onNotNowClick must dismiss exactly once.
        assertEquals(1, v.named("dismiss").size)
    }

    /** The card's enrollment data, encrypted with the card's key as the app does, gets the opaque card data Google Pay provisions. */
    @Test
    fun enrollmentDataGetsTheOpaqueCard() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val repository = GalvoRiaRepository.create()
        val card = repository.createGalvoRia().blockingFirst()
        val request = app.encryption.EncryptionHelper.create().createEnrollmentRequest(repository.getPublicKey(card.id).blockingGet(),
            GooglePayEnrollmentData(card.id, "5555555555554444", "4444", "Ana Test", 12, 2030)).blockingGet()
        // The opaque card comes back Base64-encoded; decoded, it must contain the card id.
        val opc = String(java.util.Base64.getDecoder().decode(repository.getGooglePayOpc(card.id, request).blockingGet()))
        org.junit.Assert.assertTrue(opc, card.id in opc)
    }
}
