package com.melletix.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import app.res.ViewIds
import com.melletix.bluerocket.view.cells.ActionCell
import com.melletix.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Design-system views inflated with their layouts: the data set through XML attributes / setters is the data shown. */
@RunWith(RobolectricTestRunner::class)
class DesignSystemViewsTest {

    private val context: Context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    private fun View.text(id: Int) = findViewById<TextView>(id)

    /** status: the XML texts land in their views; a blank action hides its button; the primary handler runs on a tap. */
    @Test
    fun statusViewShowsItsAttributesAndRunsItsAction() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.statusTitle, "No connection").addAttribute(R.attr.statusDetail, "Try again later")
            .addAttribute(R.attr.statusPrimaryAction, "Retry").addAttribute(R.attr.statusSecondaryAction, " ").build()
        val view = StatusView(context, attrs)
        assertEquals("No connection", view.text(ViewIds.title).text.toString())
        assertEquals("Try again later", view.text(ViewIds.detail).text.toString())
        assertEquals("Retry", view.text(ViewIds.primaryAction).text.toString())
        assertEquals(View.VISIBLE, view.text(ViewIds.primaryAction).visibility)
        assertEquals(View.GONE, view.text(ViewIds.secondaryAction).visibility)
        var taps = 0
        view.setPrimaryAction { _: Any? -> taps++ }
        view.text(ViewIds.primaryAction).performClick()
        assertEquals(1, taps)
    }

    /** settings rows: title, detail and label from XML are shown (loading would hide the label); the switch mirrors isChecked, a silent set doesn't. */
    @Test
    fun settingsViewShowsItsRowAndSwitchState() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.settingsTitle, "Notifications").addAttribute(R.attr.settingsDetail, "Push and e-mail")
            .addAttribute(R.attr.settingsLabelText, "New")
            .addAttribute(R.attr.settingsLabelColor, "@color/error").addAttribute(R.attr.settingsLabelBackground, "@color/white").build()
        val view = SettingsView(context, attrs)
        assertEquals("Notifications", view.text(ViewIds.title).text.toString())
        assertEquals("Push and e-mail", view.text(ViewIds.detail).text.toString())
        assertEquals("New", view.text(ViewIds.label).text.toString())
        assertEquals(View.VISIBLE, view.text(ViewIds.label).visibility)
        val states = view.checkedFlow.test()
        view.isChecked = true
        assertEquals(true, view.findViewById<Switch>(ViewIds.toggleSwitch).isChecked)
        view.setCheckedSilently(false)
        assertEquals(false, view.findViewById<Switch>(ViewIds.toggleSwitch).isChecked)
        assertEquals(true, view.isChecked)
        assertEquals(true, states.values().last())
    }

    /** IBAN input: a pasted IBAN is upper-cased for the listeners and its country code kept. */
    @Test
    fun ibanInputPassesThePastedIbanOn() {
        val view = IbanEditText(context, Robolectric.buildAttributeSet().build())
        val seen = mutableListOf<String>()
        view.addListener(object : IbanEditText.TextChangeListener { override fun onTextChanged(text: String) { seen += text } })
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("iban", "es9121000418450200051332"))
        view.onTextContextMenuItem(android.R.id.paste)
        assertEquals(listOf("ES9121000418450200051332"), seen)
        assertEquals("ES", view.previousCountryCode)
    }

    /** list rows / cells: ActionCell shows its title, description and info; in toggle mode a tap on the row flips the switch, and the listener hears the change once. */
    @Test
    fun actionCellShowsItsTextsAndTogglesOnTap() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.title, "Bank accounts").addAttribute(R.attr.description, "2 linked")
            .addAttribute(R.attr.info, "Verified").addAttribute(R.attr.mode, "1").build()
        val cell = ActionCell(context, attrs)
        assertEquals(listOf("Bank accounts", "2 linked", "Verified"), listOf(cell.titleText, cell.descriptionText, cell.infoText))
        var taps = 0
        cell.setOnClickListener { taps++ }
        cell.getChildAt(0).performClick()
        assertEquals(true, cell.isChecked())
        assertEquals(1, taps)
    }
}
