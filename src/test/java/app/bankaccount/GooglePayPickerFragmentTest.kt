/*
 * Exercises the add-money picker, AddCardOrGooglePayActivity with its GooglePayPickerFragment
 * sheet, and the routes out of it. With the camera allowed it goes straight to AddCardActivity;
 * without it, it goes through CardCameraAccessActivity; either way the added card comes back to
 * the caller as an OK result. Each test first logs in to StubBackend or starts TestGroups, then
 * drives activities through Robolectric controllers. Where one activity starts another, the test
 * builds the next from the recorded intent and hands results back with receiveResult. Request code
 * 9488 is checked on every start for a result.
 */
package app.bankaccount

import android.app.Activity
import android.content.Intent
import app.groups5.TestGroups
import app.network.adapter.waitFor
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.credit_cards.CardInfo
import com.melletix.presentation.transfer.confirmation.activity.FenvoRioConfirmationActivity
import com.melletix.presentation.transfer.confirmation.fragment.FenvoRioConfirmationFragment
import app.network.adapter.StubBackend
import com.melletix.data.model.groups.Amount
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melletix.presentation.bank_account.AddCardOrGooglePayActivity
import com.melletix.presentation.money.credit_card.AddCardActivity
import com.melletix.presentation.money.credit_card.AddCardFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import com.melletix.presentation.money.credit_card.CardCameraAccessActivity

/** Adding money with Google Pay; where Google Pay is unavailable (here always), the card form opens instead. */
@RunWith(RobolectricTestRunner::class)
class GooglePayPickerFragmentTest {

    @Test
    fun withoutGooglePayTheAddCardFormOpens() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        // The camera is already allowed, so the picker goes to the card form itself; without
        // permission the camera primer comes first, as the last test shows.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        val screen = Robolectric.buildActivity(AddCardOrGooglePayActivity::class.java,
            AddCardOrGooglePayActivity.createIntent(app, Amount(2000, "EUR"))).setup().get()

        var next: Intent? = null
        val end = System.currentTimeMillis() + 10_000
        // Polls for the first started activity for up to 10 seconds, idling the main looper each
        // round.
        while (next == null && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); next = shadowOf(screen).nextStartedActivity; Thread.sleep(20) }
        assertEquals(AddCardActivity::class.java.name, next?.component?.className)
        assertEquals(AddCardFlow.ADD_NEW_CARD, next!!.getSerializableExtra("args.card.flow"))
        // The picker fragment is still attached after handing off to the form.
        assertTrue(screen.supportFragmentManager.fragments.any { it is GooglePayPickerFragment })
    }

    /** Back, or a touch outside the picker's sheet, closes the picker as cancelled: no blank page is left over the payment. */
    @Test
    fun sheetClosedByBackOrATouchOutsideClosesThePicker() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        // Two ways to dismiss: the dialog's back dispatcher, and a click on the material sheet's
        // touch_outside view, the area around the sheet.
        val closings = listOf<(BottomSheetDialog) -> Unit>({ it.onBackPressedDispatcher.onBackPressed() },
            { it.findViewById<android.view.View>(com.google.android.material.R.id.touch_outside)!!.performClick() })
        for (close in closings) {
            // A fresh activity for each way, so the first closing can't affect the second.
            val screen = Robolectric.buildActivity(AddCardOrGooglePayActivity::class.java,
                AddCardOrGooglePayActivity.createIntent(app, Amount(2000, "EUR"))).setup().visible().get()
            val sheet = { screen.supportFragmentManager.fragments.firstOrNull { it is GooglePayPickerFragment } as GooglePayPickerFragment? }
            // Waits until the sheet's view is shown, since requireDialog below needs the dialog
            // the fragment has shown.
            waitFor("the sheet") { sheet()?.view?.isShown == true }
            val dialog = sheet()!!.requireDialog() as BottomSheetDialog
            close(dialog)
            ShadowLooper.idleMainLooper()
            assertFalse("the sheet closes", dialog.isShowing)
            // Dismissing the sheet must finish the host activity with RESULT_CANCELED, not just
            // hide the sheet.
            assertTrue("the picker closes with its sheet", screen.isFinishing)
            assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
        }
    }

    /** The picker made again, as on turning the phone, keeps the one sheet it had and stacks no second one on it. */
    @Test
    fun thePickerMadeAgainShowsOneSheet() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(AddCardOrGooglePayActivity::class.java,
            AddCardOrGooglePayActivity.createIntent(app, Amount(2000, "EUR"))).setup().visible()
        // Recreation restores the fragment from saved state; a picker added again on recreation
        // would make the count 2.
        screen.recreate()
        ShadowLooper.idleMainLooper()
        assertEquals(1, screen.get().supportFragmentManager.fragments.count { it is GooglePayPickerFragment })
    }

    /** The camera primer made again, as on turning the phone, still opens the card form and closes once Allow is tapped and the camera allowed. */
    @Test
    fun thePrimerMadeAgainOpensTheCardFormOnceTheCameraIsAllowed() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        // Built and recreated before any click, so Allow is handled by the recreated instance.
        val controller = Robolectric.buildActivity(CardCameraAccessActivity::class.java, CardCameraAccessActivity.newIntent(app, AddCardFlow.ADD_NEW_CARD)).setup().visible()
        controller.recreate()
        val primer = controller.get()
        primer.findViewById<android.view.View>(com.melletix.R.id.btn_allow).performClick()
        val asked = shadowOf(primer).lastRequestedPermission
        // Only CAMERA may be requested.
        assertEquals(listOf(android.Manifest.permission.CAMERA), asked?.requestedPermissions?.toList())
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        // The grant and the permission callback are both supplied here by hand, with the request
        // code the primer used.
        primer.onRequestPermissionsResult(asked!!.requestCode, asked.requestedPermissions, intArrayOf(android.content.pm.PackageManager.PERMISSION_GRANTED))
        waitFor("the primer to close") { primer.isFinishing }
        assertEquals(AddCardActivity::class.java.name, shadowOf(primer).nextStartedActivity?.component?.className)
    }

    /** From the settle-up screen, a card added where Google Pay is missing goes back through the picker to the payment (9488). */
    @Test
    fun cardAddedWithoutGooglePayReachesThePayment() {
        // Groups come from TestGroups, and the Flat group's id opens the settle-up screen below.
        TestGroups.start()
        val group = TestGroups.group("Flat")
        // The card is added up front so its id can be matched against the one the picker returns.
        val added = card.CardRepository.create()
            .addCard(CardInfo(pan = "4111111111111111", expirationMonth = "12", expirationYear = "2030", cardholderName = "Ana Test")).blockingGet().newCard!!
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        val payment = Robolectric.buildActivity(FenvoRioConfirmationActivity::class.java, FenvoRioConfirmationActivity.createIntent(app, group.id, null)).setup().get()
        val settle = payment.supportFragmentManager.fragments.first { it is FenvoRioConfirmationFragment } as FenvoRioConfirmationFragment
        // Showing a charge amount is what starts the picker for a result.
        settle.showChargeAmount(Amount(2000, "EUR"))
        // Drains recorded starts until it reaches the picker's. first() throws if the sequence
        // ends at a null without one.
        val pickerStart = generateSequence { shadowOf(payment).nextStartedActivityForResult }.first { it.intent.component?.className == AddCardOrGooglePayActivity::class.java.name }
        assertEquals(AddCardOrGooglePayActivity::class.java.name to 9488, pickerStart.intent.component?.className to pickerStart.requestCode)

        // Built from the recorded intent but not yet set up, so the calling activity is in place
        // before onCreate runs.
        val controller = Robolectric.buildActivity(AddCardOrGooglePayActivity::class.java, pickerStart.intent)
        shadowOf(controller.get()).setCallingActivity(payment.componentName) // what a start for a result gives it
        val picker = controller.setup().get()
        // peek leaves the start in place for the next line to take.
        waitFor("the card form") { shadowOf(picker).peekNextStartedActivityForResult() != null }
        val form = shadowOf(picker).nextStartedActivityForResult
        assertEquals(AddCardActivity::class.java.name to 9488, form.intent.component?.className to form.requestCode)

        // Hands the picker the form's OK result carrying the added card, under the form's own
        // request.
        shadowOf(picker).receiveResult(form.intent, Activity.RESULT_OK, Intent().putExtra("arg.card", added as android.os.Parcelable))
        ShadowLooper.idleMainLooper()
        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // The picker passes on the same card, so the ids must match.
        assertEquals(added.id, shadowOf(picker).resultIntent.getParcelableExtra<Card>("arg.card")!!.id)
    }

    /**
     * Without camera permission the picker opens the camera primer for its answer (9488); the primer opens the card
     * form forwarding that answer and closes, so the card added in the form reaches the picker and goes on to the payment.
     */
    @Test
    fun withoutCameraPermissionTheAddedCardReachesThePicker() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        // No camera permission is granted in this test, so the picker's first start is the primer.
        val added = card.CardRepository.create()
            .addCard(CardInfo(pan = "4111111111111111", expirationMonth = "12", expirationYear = "2030", cardholderName = "Ana Test")).blockingGet().newCard!!
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(AddCardOrGooglePayActivity::class.java, AddCardOrGooglePayActivity.createIntent(app, Amount(2000, "EUR")))
        shadowOf(controller.get()).setCallingActivity(android.content.ComponentName(app, FenvoRioConfirmationActivity::class.java)) // what a start for a result gives it
        val picker = controller.setup().get()
        waitFor("the camera primer") { shadowOf(picker).peekNextStartedActivityForResult() != null }
        val primerStart = shadowOf(picker).nextStartedActivityForResult
        assertEquals(CardCameraAccessActivity::class.java.name to 9488, primerStart.intent.component?.className to primerStart.requestCode)

        val primer = Robolectric.buildActivity(CardCameraAccessActivity::class.java, primerStart.intent).setup().visible().get()
        // Choosing manual entry must start the card form and finish the primer.
        primer.findViewById<android.view.View>(com.melletix.R.id.btn_manually).performClick()
        waitFor("the card form") { primer.isFinishing }
        val form = shadowOf(primer).nextStartedActivity
        assertEquals(AddCardActivity::class.java.name, form.component?.className)
        // With FLAG_ACTIVITY_FORWARD_RESULT, the form's result goes to whoever started the primer
        // (the picker), under the primer's request code.
        assertTrue("the form answers the primer's caller", form.flags and Intent.FLAG_ACTIVITY_FORWARD_RESULT != 0)
        val ownAnswer = shadowOf(primer).nextStartedActivityForResult
        // A forwarding start may not also request a result of its own, so only a negative code or
        // no such start passes.
        assertTrue("the form is not opened for the primer's own answer", ownAnswer == null || ownAnswer.requestCode < 0)

        // the form's answer goes, forwarded, to the picker under the primer's request
        shadowOf(picker).receiveResult(primerStart.intent, Activity.RESULT_OK, Intent().putExtra("arg.card", added as android.os.Parcelable))
        ShadowLooper.idleMainLooper()
        // The picker then finishes with RESULT_OK and passes on the card it was handed.
        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals(added.id, shadowOf(picker).resultIntent.getParcelableExtra<Card>("arg.card")!!.id)
    }
}
