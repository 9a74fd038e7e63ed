/*
 * Drives the partial-amount screen under Robolectric for a 50.00 EUR debt owed to Ben. Each test
 * types into the amount field, idles the main looper so the screen reacts to the new text, and
 * then reads the remaining hint, the mark-as-paid button's enabled state, or the result the
 * activity finishes with. Amounts are in minor units, so 5000L is 50.00 and a typed 20 comes back
 * as 2000L.
 */
package com.melletix.presentation.transfer.amount

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.melletix.R
import com.melletix.data.model.groups.Amount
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

@RunWith(RobolectricTestRunner::class)
class PartialAmountSelectorFragmentTest {

    private fun open(): PartialAmountSelectorActivity {
        // The two nulls fill createIntent's middle parameters, which these tests never set; 5000L
        // with EUR is the 50.00 owed.
        val intent = PartialAmountSelectorActivity.createIntent(RuntimeEnvironment.getApplication(), Amount(5000L, "EUR"), null, null, "Ben")
        // setup() runs create, start and resume, and visible() attaches the window, so clicks and
        // layout behave as they would on screen.
        return Robolectric.buildActivity(PartialAmountSelectorActivity::class.java, intent).setup().visible().get()
    }

    /** Marking 20 of 50 as paid shows 30 remaining and hands 20.00 back to the settle-up screen. */
    @Test
    fun partialAmountIsHandedBack() {
        val activity = open()
        activity.findViewById<EditText>(R.id.amount).setText("20")
        // The screen acts on text changes through the main looper, so every setText is followed by
        // an idle before any view is read.
        ShadowLooper.idleMainLooper()
        assertTrue(activity.findViewById<TextView>(R.id.remaining_hint).text.contains("30"))
        activity.findViewById<android.view.View>(R.id.mark_as_paid).performClick()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The amount comes back under the "arg.amount" extra: the typed 20 becomes 2000 minor
        // units, still in EUR.
        assertEquals(Amount(2000L, "EUR"), shadowOf(activity).resultIntent.getParcelableExtra<Amount>("arg.amount"))
    }

    /** An amount typed over with text that is no number, such as a lone ".", turns marking as paid off again. */
    @Test
    fun textThatIsNoNumberCannotBeMarked() {
        val activity = open()
        val amount = activity.findViewById<EditText>(R.id.amount)
        amount.setText("20")
        ShadowLooper.idleMainLooper()
        amount.setText(".")
        ShadowLooper.idleMainLooper()
        assertFalse(activity.findViewById<android.view.View>(R.id.mark_as_paid).isEnabled)
    }

    @Test
    fun moreThanOwedCannotBeMarked() {
        val activity = open()
        // 60 is above the 50.00 owed, so the button has to stay disabled; the test never clicks
        // it.
        activity.findViewById<EditText>(R.id.amount).setText("60")
        ShadowLooper.idleMainLooper()
        assertFalse(activity.findViewById<android.view.View>(R.id.mark_as_paid).isEnabled)
    }

    /** Typing over the selected amount replaces it: with 20 selected, a typed 3 leaves 3 and 47 remaining. */
    @Test
    fun typingOverTheSelectedAmountReplacesIt() {
        val activity = open()
        val amount = activity.findViewById<EditText>(R.id.amount)
        amount.setText("20")
        ShadowLooper.idleMainLooper()
        amount.setSelection(0, amount.length())
        // Replacing the selected range through the Editable acts like typing over a selection,
        // unlike setText, which swaps out the whole text.
        amount.text.replace(amount.selectionStart, amount.selectionEnd, "3")
        ShadowLooper.idleMainLooper()
        assertEquals("3", amount.text.toString())
        assertTrue(activity.findViewById<TextView>(R.id.remaining_hint).text.contains("47"))
    }
}
