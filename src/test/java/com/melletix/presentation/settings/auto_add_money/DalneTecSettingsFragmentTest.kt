/*
 * Drives the auto add money settings screen against the stub backend. A @Before step logs in
 * before each test. Each test then builds the activity, acts on its rows, dialogs and the amount
 * screen it starts, and checks what the server stored through DepositRepository. open waits until
 * the swipe refresh stops, so the first load is done before any click. enterAmount answers the
 * amount screen's started intent with a result instead of running that screen. saved reads the
 * stored settings back with a blocking call, so the checks do not depend on what the screen shows.
 */
package com.melletix.presentation.settings.auto_add_money

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import card.CardRepository
import com.melletix.R
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.credit_cards.CardInfo
import com.melletix.data.model.deposit.DalneTecRequest
import com.melletix.data.model.groups.Amount
import com.melletix.presentation.confirmation.blue_rocket.SuccessOperationActivity
import com.melletix.presentation.settings.auto_add_money.error.DalneTecErrorActivity
import com.melletix.presentation.settings.auto_add_money.how_does_it_work.HowDoesItWorkActivity
import com.melletix.presentation.transfer.amount.AmountSelectorActivity
import deposit2.DepositRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DalneTecSettingsFragmentTest {

    /**
     * Starts the stub backend and logs in before each test, so the repositories used by the
     * helpers below act on a logged-in account.
     */
    @Before
    fun logIn() {
        StubBackend.start()
        StubBackend.login("+34600000001")
    }

    /**
     * Blocks until the server answers; newCard!! throws if the response carries no new card, so a
     * failed add stops the test here.
     */
    private fun addCard(): Card = CardRepository.create().addCard(CardInfo(pan = "4111111111111111", expirationMonth = "12",
        expirationYear = "2030", cardholderName = "Ana Test")).blockingGet().newCard!!

    /**
     * Builds the activity through setup and visible and finds the fragment in R.id.fragment. It
     * returns both only after the swipe refresh has stopped, so later clicks never race the first
     * load.
     */
    private fun open(): Pair<DalneTecSettingsActivity, DalneTecSettingsFragment> {
        val activity = Robolectric.buildActivity(DalneTecSettingsActivity::class.java).setup().visible().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment) as DalneTecSettingsFragment
        waitFor("the settings") { !activity.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing }
        return activity to fragment
    }

    /** An ActionRow takes its clicks on the row it inflates inside itself. */
    private fun Activity.clickRow(id: Int) = (findViewById<ViewGroup>(id).getChildAt(0)).performClick()

    /** The row opens the amount screen; the amount it returns is what the user entered there. */
    private fun Activity.enterAmount(row: Int, extra: String, value: Long) {
        clickRow(row)
        // The row starts the amount screen for a result; receiveResult is given this same intent
        // so the result is routed back to the request the row made.
        val started = shadowOf(this).nextStartedActivityForResult
        assertEquals(AmountSelectorActivity::class.java.name, started.intent.component?.className)
        // Answers as the amount screen would, with RESULT_OK and an Amount under the given extra
        // key, for example 1000 in EUR for the minimum balance; the cast selects the Parcelable
        // overload of putExtra.
        shadowOf(this).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra(extra, Amount(value, "EUR") as android.os.Parcelable))
    }

    private fun Activity.saved() = DepositRepository.create().fetchDalneTecInfo().blockingGet()

    /**
     * The card picker and the turn-off confirmation are both AlertDialogs, so the most recently
     * shown dialog is the one the test just opened.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Auto add turned on with a card, a minimum balance and an amount is saved on the server. */
    @Test
    fun autoAddWithACardAndAmountsIsSaved() {
        val card = addCard()
        val (activity, fragment) = open()
        // The card picker lists the presenter's cards, so the test waits for them to load before
        // opening it.
        waitFor("the user's cards") { fragment.presenter.cards.isNotEmpty() }

        activity.clickRow(R.id.auto_add_money_toggle)
        activity.clickRow(R.id.setup_card)
        // Picks the first entry of the card picker, which is the one card this test added.
        latestDialog().listView.performItemClick(null, 0, 0)
        activity.enterAmount(R.id.min_balance, "auto_add_min_balance_value", 1000)
        activity.enterAmount(R.id.money_add, "auto_add_add_value", 2500)
        // With the toggle on, a card chosen and both amounts entered, the save button is enabled.
        assertTrue(activity.findViewById<View>(R.id.save_changes).isEnabled)
        activity.findViewById<View>(R.id.save_changes).performClick()
        // After a successful save the activity finishes; the success screen it starts is checked
        // next.
        waitFor("the success screen") { activity.isFinishing }

        assertEquals(SuccessOperationActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
        val saved = activity.saved()
        // The stored card, minimum balance, amount and active flag are compared as one list, so a
        // failure shows all four values at once.
        assertEquals(listOf(card.id, 1000L, 2500L, true), listOf(saved.card?.id, saved.minBalanceAmount, saved.amount, saved.active))
    }

    /** Save stays off until a card is chosen; a save the server refuses (the card was removed meanwhile) opens the retry screen. */
    @Test
    fun saveNeedsACardAndARefusedSaveOpensTheRetryScreen() {
        val card = addCard()
        val (activity, fragment) = open()
        waitFor("the user's cards") { fragment.presenter.cards.isNotEmpty() }
        val save = activity.findViewById<View>(R.id.save_changes)

        activity.clickRow(R.id.auto_add_money_toggle)
        activity.enterAmount(R.id.min_balance, "auto_add_min_balance_value", 1000)
        activity.enterAmount(R.id.money_add, "auto_add_add_value", 2500)
        // The toggle and both amounts are set but no card has been chosen yet, so save stays
        // disabled.
        assertFalse(save.isEnabled)
        activity.clickRow(R.id.setup_card)
        latestDialog().listView.performItemClick(null, 0, 0)
        assertTrue(save.isEnabled)
        // Deletes the chosen card on the server behind the screen's back, so the save that follows
        // is refused.
        CardRepository.create().deleteCard(card.id, true).blockingGet()
        save.performClick()
        // nextStartedActivity removes one intent per call, so polling it finds the retry screen's
        // intent once it is started.
        waitFor("the retry screen") { shadowOf(activity).nextStartedActivity?.component?.className == DalneTecErrorActivity::class.java.name }

        assertEquals(false, activity.saved().active)
    }

    /** Turning off a stored setting asks first; confirming saves it off on the server. */
    @Test
    fun turningOffAsksThenSavesItOff() {
        val card = addCard()
        // Stores an active setting before the screen opens, so the toggle starts on and the tap
        // below turns it off.
        DepositRepository.create().setDalneTec(DalneTecRequest(card.id.toLong(), 1000, "EUR", 2500, true)).blockingGet()
        val (activity, _) = open()

        activity.clickRow(R.id.auto_add_money_toggle)
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The save runs in the background, so the test polls the server until active reads false.
        waitFor("auto add off") { activity.saved().active == false }

        // The card and both amounts stay as they were stored; the turn-off changes the active
        // flag.
        assertEquals(listOf(card.id, 1000L, 2500L), activity.saved().let { listOf(it.card?.id, it.minBalanceAmount, it.amount) })
    }
    /** The info icon of the auto-add settings opens "how it works". */
    @Test
    fun theInfoIconOpensHowItWorks() {
        val (activity, _) = open()
        // Collects every ImageView with a click listener under the toolbar, walking the view tree
        // depth first.
        fun icons(v: View): List<View> = if (v is android.widget.ImageView && v.hasOnClickListeners()) listOf(v)
            else if (v is ViewGroup) (0 until v.childCount).flatMap { icons(v.getChildAt(it)) } else emptyList()
        icons(activity.findViewById(R.id.toolbar_auto_add_money)).forEach { it.performClick() }
        // generateSequence stops at the first null, so this drains every intent started by the
        // clicks above.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.toList()
        assertTrue(started.map { it.component?.className }.toString(),
            started.any { it.component?.className == HowDoesItWorkActivity::class.java.name })
    }
}
