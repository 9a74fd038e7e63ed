/*
 * Robolectric tests that open ReferralsSelectorActivity the way AppNavigator starts it, then check
 * the contacts it lists and the tap on its search field's start image. Each test grants
 * READ_CONTACTS, starts the stub backend, logs in and uploads an address book before opening the
 * screen. The activity is built from the last started intent that targets its class.
 */
package com.melletix.presentation.invite

import android.Manifest
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.EditText
import app.contacts3.ContactsRepository
import app.navigation.AppNavigator
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import com.melletix.R
import com.melletix.assertSeenOnScreen
import com.melletix.data.model.contacts.PhoneContact
import com.melletix.presentation.settings.ViewRecorder
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class ReferralsSelectorActivityTest {

    /** The referrals selector, opened as the navigator opens it, lists the address book's friends to refer. */
    @Test
    fun listsTheFriendsToRefer() {
        val app = RuntimeEnvironment.getApplication()
        // Granted first, before anything reads contacts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        StubBackend.start()
        StubBackend.login("+34600000001")
        // blockingGet makes the upload reach the server before the screen asks for the list.
        ContactsRepository.create().uploadAddressBook(listOf(PhoneContact("Dani", phoneNumbers = arrayListOf("+34622222222")))).blockingGet()

        AppNavigator.getInstance().openReferralsSelector(app, null)
        // The sequence drains the started intents until none are left, so a later opening never
        // finds a stale one; last picks the newest for this class.
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.last { it.component?.className == ReferralsSelectorActivity::class.java.name }
        val screen = Robolectric.buildActivity(ReferralsSelectorActivity::class.java, intent).setup().visible().get()
        // waitFor polls until the name appears among the screen's texts.
        waitFor("Dani listed") { "Dani" in ViewRecorder.texts(screen) }
    }

    /** The referrals selector draws a back image at the start of its search field; a finger's tap on it closes the screen,
     *  with the field empty and with "da" typed key by key (Dani listed, Eva left out). */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun theBackImageOfTheSearchFieldClosesTheScreen() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        StubBackend.start()
        StubBackend.login("+34600000001")
        ContactsRepository.create().uploadAddressBook(listOf(PhoneContact("Dani", phoneNumbers = arrayListOf("+34622222222")),
            PhoneContact("Eva", phoneNumbers = arrayListOf("+34633333333")))).blockingGet()
        // The contacts are uploaded once; each query opens a new screen.
        for (query in listOf("", "da")) {
            AppNavigator.getInstance().openReferralsSelector(app, null)
            val intent = generateSequence { shadowOf(app).nextStartedActivity }.last { it.component?.className == ReferralsSelectorActivity::class.java.name }
            val screen = Robolectric.buildActivity(ReferralsSelectorActivity::class.java, intent).setup().visible().get()
            waitFor("Dani and Eva listed") { ViewRecorder.texts(screen).containsAll(listOf("Dani", "Eva")) }
            val search = screen.findViewById<EditText>(R.id.input_container)
            // Appends one character at a time, so each keystroke reaches the field's text watchers
            // as typing would.
            for (key in query) search.text.append(key.toString())
            // The empty query has nothing to filter, so it skips this wait.
            if (query.isNotEmpty()) waitFor("\"$query\" lists Dani alone") { ViewRecorder.texts(screen).let { "Dani" in it && "Eva" !in it } }
            assertSeenOnScreen(search)
            // Index 0 of compoundDrawablesRelative is the start drawable; null means there is
            // none.
            val back = search.compoundDrawablesRelative[0] ?: throw AssertionError("the search field draws no start image")
            // A zero-sized image would leave no point to tap; the screen must also still be open
            // before the tap.
            assertTrue("back image ${back.bounds}", back.bounds.width() > 0 && back.bounds.height() > 0 && !screen.isFinishing)
            // The tap lands in the middle of the image: for example, paddingStart 16 and an image
            // width of 24 give x = 28, with y at half the field's height.
            val (x, y) = search.paddingStart + back.bounds.width() / 2f to search.height / 2f
            val now = SystemClock.uptimeMillis()
            // Down then up at the same point and time, so the field receives a tap.
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) search.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
            assertTrue("the referrals selector stays open with \"$query\" typed", screen.isFinishing)
        }
    }
}
