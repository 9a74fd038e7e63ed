/*
 * Tests the bottom-sheet picker that AppNavigator opens for a fragment. A Host fragment records
 * what onActivityResult receives. The test opens a picker with three values from it and checks the
 * title, the hidden subtitle and the row count. It then taps the second row and expects the host
 * to get RESULT_OK with the tapped index in the extra, and the sheet to be gone.
 */
package picker

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.navigation.AppNavigator
import com.melletix.R
import com.melletix.presentation.error.AppUnavailableActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The navigator's bottom-sheet picker lists the values and hands the tapped row back to its fragment. */
@RunWith(RobolectricTestRunner::class)
class PickerBottomSheetTest {

    /**
     * Keeps the last request code, result code and data it received, so the test can read them
     * after the click.
     */
    class Host : Fragment() {
        var result: Triple<Int, Int, Intent?>? = null
        @Deprecated("test host") override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            result = Triple(requestCode, resultCode, data)
        }
    }

    @Test
    fun tappedRowComesBackToTheFragmentThatOpenedThePicker() {
        val activity = Robolectric.buildActivity(AppUnavailableActivity::class.java).setup().get()
        val host = Host()
        activity.supportFragmentManager.beginTransaction().add(host, "host").commitNow()

        // The three values should give the three adapter rows checked below.
        AppNavigator.getInstance().openBottomSheetPicker(host, "Document type", null, listOf("Passport", "ID card", "Residence permit"))
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("PickerBottomSheet") as PickerBottomSheet
        val view = sheet.requireView()
        assertEquals("Document type", view.findViewById<TextView>(R.id.pickerTitle).text.toString())
        assertEquals(View.GONE, view.findViewById<TextView>(R.id.pickerSubtitle).visibility)
        val list = view.findViewById<RecyclerView>(R.id.pickerRecyclerView)
        // RecyclerView creates view holders only after measure and layout, so the list is sized by
        // hand to 1080 by 1920; without this, findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertEquals(3, list.adapter!!.itemCount)

        // Position 1 is the second value, so the extra below must hold index 1.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val (code, ok, data) = host.result!!
        assertEquals(54162, code)
        assertEquals(android.app.Activity.RESULT_OK, ok)
        // -1 is the fallback for a missing extra, so an absent index fails the check.
        assertEquals(1, data!!.getIntExtra("arg.bottom_sheet_picker_selected", -1))
        assertNull(activity.supportFragmentManager.findFragmentByTag("PickerBottomSheet"))
    }
}
