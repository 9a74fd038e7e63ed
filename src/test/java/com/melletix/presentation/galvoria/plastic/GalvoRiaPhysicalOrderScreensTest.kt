/*
 * Tests the physical-card order form and the shipping details screen against the stub server, with
 * a card created before each test. Form tests type into fields, tap confirm and read the name and
 * address extras on the shipping intent. Shipping tests build that screen from an intent, confirm
 * the dialog and read the card back from the repository. Results are fed back by hand with
 * receiveResult, as the system would after the started screen finishes. One test covers the
 * missing-PIN path, where the order waits for the PIN screen and goes on once a PIN exists.
 */
package com.melletix.presentation.galvoria.plastic

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.network.adapter.StubBackend
import app.verse.card.GalvoRiaRepository
import com.melletix.R
import com.melletix.assertSeenOnScreen
import com.melletix.bluerocket.view.cells.InfoCell
import com.melletix.data.model.verse_card_mc.GalvoRiaOrderAddress
import com.melletix.data.model.verse_card_mc.GalvoRiaOrderName
import com.melletix.presentation.event.EventsTestKit
import com.melletix.presentation.settings.ViewRecorder
import com.melletix.shownWords
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The physical-card order form and its shipping details screen. */
@RunWith(RobolectricTestRunner::class)
class GalvoRiaPhysicalOrderScreensTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use creates a new repository through GalvoRiaRepository.create().
     */
    private val repo get() = GalvoRiaRepository.create()
    /**
     * Reads the card's current state by blocking on the first emission.
     */
    private fun card() = repo.observeGalvoRia().blockingFirst()

    @Before
    fun server() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        repo.createGalvoRia().blockingFirst()
    }

    /** The form's confirm opens the shipping details with the typed name and address; their OK closes the form with OK. */
    @Test
    fun theFormHandsTheAddressToTheShippingDetails() {
        val form = Robolectric.buildActivity(GalvoRiaOrderFormActivity::class.java, GalvoRiaOrderFormActivity.createIntent(app)).setup().get()
        // Settles pending work before the fields are typed into.
        ViewRecorder.settle()
        form.findViewById<EditText>(R.id.first_name).setText("Ana")
        form.findViewById<EditText>(R.id.city_form).setText("Sevilla")
        form.findViewById<View>(R.id.btn_action).performClick()

        val shipping = shadowOf(form).nextStartedActivityForResult.intent
        assertEquals(GalvoRiaShippingDetailsActivity::class.java.name, shipping.component?.className)
        assertEquals("Ana", (shipping.getSerializableExtra("arg.name") as GalvoRiaOrderName).name)
        assertEquals("Sevilla", (shipping.getSerializableExtra("arg.address") as GalvoRiaOrderAddress).city)
        // the user's country (ES) is one the plastic card ships to, so the form has it selected
        assertEquals("ES", (shipping.getSerializableExtra("arg.address") as GalvoRiaOrderAddress).country)
        // Hands the shipping screen's OK back to the form, which should then finish with OK
        // itself.
        shadowOf(form).receiveResult(shipping, Activity.RESULT_OK, null)
        ShadowLooper.idleMainLooper()
        assertTrue(form.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
    }

    /** Ordering from the shipping details, confirmed in its dialog, orders the card to that address on the server. */
    @Test
    fun confirmingTheShippingDetailsOrdersTheCard() {
        // The card gets a PIN first, so the order goes straight to the server without the PIN
        // screen.
        repo.setGalvoriaPin(card().id, "1234").blockingAwait()
        val intent = GalvoRiaShippingDetailsActivity.createIntent(app, GalvoRiaOrderName("Ana", "Lopez"),
            GalvoRiaOrderAddress("ES", "Calle Mayor 1", null, "28013", "Madrid", "Madrid"))
        val screen = Robolectric.buildActivity(GalvoRiaShippingDetailsActivity::class.java, intent).setup().get()
        ViewRecorder.settle()

        screen.findViewById<View>(R.id.btn_action).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ViewRecorder.settle()

        // plasticOrder is read back from the server, so a null here means no order was placed.
        assertEquals("Madrid", card().plasticOrder?.address?.city)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    /** Ordering before the card has a PIN opens the PIN screen (16121); the PIN saved there (25139) goes on to order the card. */
    @Test
    fun aPinSavedForTheOrderGoesOnToOrderTheCard() {
        // No PIN is set in this test, so confirming the order needs the PIN screen first.
        val intent = GalvoRiaShippingDetailsActivity.createIntent(app, GalvoRiaOrderName("Ana", "Lopez"),
            GalvoRiaOrderAddress("ES", "Calle Mayor 1", null, "28013", "Madrid", "Madrid"))
        val screen = Robolectric.buildActivity(GalvoRiaShippingDetailsActivity::class.java, intent).setup().visible().get()
        ViewRecorder.settle()

        screen.findViewById<View>(R.id.btn_action).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var pin: ShadowActivity.IntentForResult? = null
        // The PIN screen is started asynchronously, so the start is polled until it appears.
        EventsTestKit.await { pin = shadowOf(screen).nextStartedActivityForResult; pin != null }
        assertEquals(16121, pin!!.requestCode)

        // The PIN is stored on the server before the result is delivered, so the order that
        // follows can succeed.
        repo.setGalvoriaPin(card().id, "1234").blockingAwait()
        shadowOf(screen).receiveResult(pin!!.intent, 25139, null)
        // Ordering goes on in the background after the result, so a longer limit is passed before
        // the wait gives up.
        EventsTestKit.await(8000) { card().plasticOrder != null }
        assertEquals("Madrid", card().plasticOrder?.address?.city)
    }

    /** Each of the form's eight fields, left empty, shows its name. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun theEmptyFormNamesItsFields() {
        val form = Robolectric.buildActivity(GalvoRiaOrderFormActivity::class.java, GalvoRiaOrderFormActivity.createIntent(app)).setup().get()
        ViewRecorder.settle()
        val fields = listOf(R.id.first_name, R.id.last_name, R.id.address_form, R.id.address_form_2, R.id.zip_code_form,
            R.id.city_form, R.id.region_form, R.id.country_selector).map { form.findViewById<EditText>(it) }
        // Empty fields show their hints, which are compared below in the same order as the ids.
        fields.forEach { it.setText("") }

        assertSeenOnScreen(*fields.toTypedArray())
        // The eighth field, the country selector, uses the generic country string as its hint.
        assertEquals(listOf(R.string.auth_first_name_hint, R.string.auth_last_name_hint, R.string.verse_card_physical_order_address_hint,
            R.string.verse_card_physical_order_address_2_hint, R.string.verse_card_physical_order_zip_code_hint, R.string.verse_card_physical_order_city_hint,
            R.string.verse_card_physical_order_region_hint, R.string.country).map { app.getString(it) },
            fields.map { it.hint?.toString() })
    }

    /** On the shipping details the form opens, the name and the address rows each draw an Edit action; a tap on it closes the
     *  details and the form puts the cursor in that row's field (the first name, the address). */
    @Test
    fun theShippingDetailsEditActionsGoBackToTheForm() {
        val form = Robolectric.buildActivity(GalvoRiaOrderFormActivity::class.java, GalvoRiaOrderFormActivity.createIntent(app)).setup().get()
        ViewRecorder.settle()
        // Every field except the second address line is filled before confirm.
        listOf(R.id.first_name to "Ana", R.id.last_name to "Lopez", R.id.address_form to "Calle Mayor 1", R.id.zip_code_form to "28013",
            R.id.city_form to "Madrid", R.id.region_form to "Madrid").forEach { (id, text) -> form.findViewById<EditText>(id).setText(text) }
        form.findViewById<View>(R.id.btn_action).performClick()
        val shipping = shadowOf(form).nextStartedActivityForResult.intent

        for ((cell, field) in listOf(R.id.name to R.id.first_name, R.id.address to R.id.address_form)) {
            // Each pass builds a fresh details screen from the same intent, because the previous
            // one has finished.
            val details = Robolectric.buildActivity(GalvoRiaShippingDetailsActivity::class.java, shipping).setup().get()
            ViewRecorder.settle()
            // The Edit action is the TextView with id action inside the InfoCell row.
            val edit = details.findViewById<InfoCell>(cell).findViewById<TextView>(R.id.action)
            assertSeenOnScreen(edit)
            assertEquals(listOf(app.getString(R.string.action_edit)), edit.shownWords())

            edit.performClick()
            ShadowLooper.idleMainLooper()
            assertTrue(details.isFinishing)
            // Forwards the details screen's own result code and intent to the form, as the system
            // would when that screen finishes.
            shadowOf(form).receiveResult(shipping, shadowOf(details).resultCode, shadowOf(details).resultIntent)
            ShadowLooper.idleMainLooper()
            assertFalse(form.isFinishing)
            // The field's resource name is the failure message, so a failed pass names the field
            // that lacked focus.
            assertTrue(form.resources.getResourceEntryName(field), form.findViewById<View>(field).isFocused)
        }
    }
}
