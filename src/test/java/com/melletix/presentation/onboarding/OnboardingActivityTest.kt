package com.melletix.presentation.onboarding

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Insets
import android.telephony.TelephonyManager
import android.view.InsetsSource
import android.view.InsetsState
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.doAfterTextChanged
import app.network.adapter.StubBackend
import app.onboarding.OnboardingPhoneFragment
import app.preferences.UserPreferences
import app.user.AuthManager
import app.onboarding2.SmsVerificationFragment
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.Status
import app.onboarding.socialconnect.SocialConnectFragment
import com.melletix.R
import com.melletix.assertApart
import com.melletix.assertSeenOnScreen
import com.melletix.assertShowsWords
import com.melletix.shownWords
import com.melletix.presentation.onboarding.welcome.OnboardingOrganicWelcomeScreenActivity
import com.melletix.presentation.passcode.EnterPasscodeActivity
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class OnboardingActivityTest {

    @Before
    fun setUp() {
        // a device nobody has signed in on (the user preferences and these caches are statics that outlive a test);
        // cleared first: the preferences file also holds the server setting StubBackend.start() writes
        UserPreferences.get().clear()
        AuthManager.clearCache()
        StubBackend.start()
        // a phone with a Spanish SIM: the phone step preselects the SIM's country
        val telephony = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
        telephony.setSimState(TelephonyManager.SIM_STATE_READY)
        telephony.setSimCountryIso("es")
    }

    private var diagnosis: () -> String = { "" }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out waiting for $what (${diagnosis()})", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /** A new phone number gets an SMS code; the right code signs the user up and goes on to social connect;
     *  on a 720x1280 screen the profile step's button says Next and takes taps on the names and on the e-mail. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun newPhoneNumberSignsUpThroughSmsCode() {
        val activity = signIn("600000009")
        fun current() = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
        // a new user has no device key yet: the new-session branch goes on to the social connect step
        waitFor("social connect after login") { current() is SocialConnectFragment }
        // the server signed the new user up, and the device keeps who logged in
        val id = AuthManager.create().id()
        assertTrue("user $id on the server", StubServer.current().hasUser(id))

        // the profile step: the new session (stored with no expiry) reaches the server, which keeps the names and e-mail
        activity.findViewById<android.view.View>(R.id.manual_connect).performClick()
        // the fields take typing once the step has the server's profile (they are disabled while it loads)
        waitFor("profile step") { current() is app.onboarding.profile.OnboardingProfileFragment && activity.findViewById<EditText>(R.id.first_name)?.isEnabled == true }
        val next = activity.findViewById<android.view.View>(R.id.next)
        fun nextSaysNext() {
            assertSeenOnScreen(next)
            assertEquals(listOf(activity.getString(R.string.action_next)), next.shownWords())
            assertTrue("next takes no taps", next.isEnabled)
        }
        nextSaysNext()
        activity.findViewById<EditText>(R.id.first_name).setText("Lola")
        activity.findViewById<EditText>(R.id.last_name).setText("Mento")
        next.performClick()
        nextSaysNext()
        activity.findViewById<EditText>(R.id.email).setText("lola@example.com")
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS) // the next button takes clicks again after 500 ms
        next.performClick()
        waitFor("profile saved on the server") { app.profile.ProfileRepository.create().profile().blockingGet().email == "lola@example.com" }
        assertEquals("Lola", app.profile.ProfileRepository.create().profile().blockingGet().firstName)
    }

    /** A returning user with a passcode goes on to the passcode screen after the SMS code. */
    @Test
    fun returningUserGoesToThePasscode() {
        val activity = signIn("600000002")
        waitFor("passcode screen after login") {
            shadowOf(activity).peekNextStartedActivity()?.component?.className == EnterPasscodeActivity::class.java.name
        }
    }

    /** The phone step shows the SIM country's flag after its dialling code, not before it. */
    @Test
    fun phoneStepShowsTheFlagAfterTheDiallingCode() {
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().visible().get()
        fun selector() = activity.findViewById<TextView>(R.id.countries_selector)
        waitFor("phone step with countries") { selector()?.text?.startsWith("+") == true }
        assertNull(selector().compoundDrawables[0])
        assertNotNull(selector().compoundDrawables[2])
    }

    /** Opens the sign-up, sends the code to the given number with the terms accepted, and waits for the SMS step. */
    private fun sendPhoneCode(number: String): OnboardingActivity {
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().visible().get()
        fun current() = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
        waitFor("phone step with countries") {
            current() is OnboardingPhoneFragment && activity.findViewById<TextView>(R.id.countries_selector).text.startsWith("+")
        }
        activity.findViewById<EditText>(R.id.phone_number).setText(number)
        activity.findViewById<android.widget.CompoundButton>(R.id.terms_checkbox).isChecked = true
        activity.findViewById<View>(R.id.next).performClick()
        waitFor("SMS step") { current() is SmsVerificationFragment }
        return activity
    }

    /** Types [number] and the SMS code the server sent for it. */
    private fun signIn(number: String): OnboardingActivity {
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().visible().get()
        fun current() = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
        diagnosis = { "step ${current()}, selector '${activity.findViewById<TextView>(R.id.countries_selector)?.text}'" }
        waitFor("phone step with countries") {
            current() is OnboardingPhoneFragment && activity.findViewById<TextView>(R.id.countries_selector).text.startsWith("+")
        }
        assertTrue(activity.findViewById<TextView>(R.id.countries_selector).text.endsWith("34"))
        assertShowsWords(activity.findViewById(R.id.start))

        activity.findViewById<EditText>(R.id.phone_number).setText(number)
        activity.findViewById<android.widget.CompoundButton>(R.id.terms_checkbox).isChecked = true
        activity.findViewById<android.view.View>(R.id.next).performClick()
        waitFor("SMS step") { current() is SmsVerificationFragment }
        assertShowsWords(activity.findViewById(R.id.more))

        activity.findViewById<EditText>(R.id.code).setText(StubServer.current().smsCode("+34$number"))
        return activity
    }

    /** The phone step opens on its intro, whose text stands clear of the start button; once the keyboard is up the phone form covers
     *  the intro's start button, with Next alone below it; it asks for a number and the accepted terms before any code is sent, its
     *  alert saying that the terms must be accepted; a wrong SMS code is cleared and logs nobody in. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun missingTermsOrWrongCodeGoNoFurther() {
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().visible().get()
        fun current() = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
        diagnosis = { "step ${current()}, selector '${activity.findViewById<TextView>(R.id.countries_selector)?.text}'" }
        waitFor("phone step with countries") {
            current() is OnboardingPhoneFragment && activity.findViewById<TextView>(R.id.countries_selector).text.startsWith("+")
        }
        val pages = activity.findViewById<android.view.ViewGroup>(R.id.pager).getChildAt(0) as android.view.ViewGroup
        val intro = (0 until pages.childCount).map { pages.getChildAt(it) }.first { it.left == 0 }
        assertSeenOnScreen(intro.findViewById(R.id.description))
        assertApart(intro.findViewById(R.id.description), activity.findViewById(R.id.start))
        val start = activity.findViewById<View>(R.id.start)
        assertSeenOnScreen(start)
        start.performClick()
        keyboardUp(activity)
        val form = activity.findViewById<View>(R.id.phone_container)
        val next = activity.findViewById<View>(R.id.next)
        assertSeenOnScreen(form, next)
        assertApart(form, next)
        assertTrue("the start button is seen under the phone form", seenShare(start) < 0.2f)

        activity.findViewById<EditText>(R.id.phone_number).setText("600000008")
        next.performClick()
        ShadowLooper.idleMainLooper()
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        val message = alert.findViewById<TextView>(android.R.id.message)!!.text.toString()
        assertTrue("the alert says '$message'", "accept" in message.lowercase() && "terms" in message.lowercase())
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(current() is OnboardingPhoneFragment)
        assertEquals(null, StubServer.current().smsCode("+34600000008"))
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS) // the next button takes clicks again after 500 ms

        activity.findViewById<android.widget.CompoundButton>(R.id.terms_checkbox).isChecked = true
        activity.findViewById<android.view.View>(R.id.next).performClick()
        waitFor("SMS step") { current() is SmsVerificationFragment }
        val code = StubServer.current().smsCode("+34600000008")!!
        val wrong = if (code == "000000") "111111" else "000000"
        activity.findViewById<EditText>(R.id.code).setText(wrong)
        waitFor("wrong code cleared") { activity.findViewById<EditText>(R.id.code).text.isEmpty() }
        assertTrue(current() is SmsVerificationFragment)
    }

    /** What the system does once the keyboard the phone step asks for is up (Robolectric runs no keyboard): the window's insets
     *  take it in at the bottom and its show animation starts. */
    private fun keyboardUp(activity: OnboardingActivity) {
        val root = activity.window.decorView
        val height = root.height * 2 / 5
        val insets = root.viewRootImpl.insetsController
        val state = InsetsState(insets.state, true)
        state.getOrCreateSource(InsetsSource.ID_IME, WindowInsets.Type.ime()).setFrame(0, root.height - height, root.width, root.height).setVisible(true)
        insets.onStateChanged(state)
        ShadowLooper.idleMainLooper()
        val show = WindowInsetsAnimation(WindowInsets.Type.ime(), null, 0)
        root.dispatchWindowInsetsAnimationPrepare(show)
        root.dispatchWindowInsetsAnimationStart(show, WindowInsetsAnimation.Bounds(Insets.NONE, Insets.of(0, 0, 0, height)))
        root.dispatchWindowInsetsAnimationEnd(show)
        ShadowLooper.idleMainLooper()
    }

    /** The share of [v]'s own pixels that the window shows at its place: near 1 when it is seen, near 0 when a view covers it. */
    private fun seenShare(v: View): Float {
        fun View.drawn() = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }
        val own = v.drawn()
        val window = v.rootView.drawn()
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        val same = (0 until v.height).sumOf { y -> (0 until v.width).count { x -> own.getPixel(x, y) == window.getPixel(at[0] + x, at[1] + y) } }
        return same.toFloat() / (v.width * v.height)
    }

    /** Back on the first step, on its intro or on its number form, closes the sign-up rather than leave a blank page. */
    @Test
    fun backOnTheFirstStepClosesTheSignUp() {
        for (form in listOf(false, true)) {
            val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().visible().get()
            fun current() = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
            waitFor("phone step") { current() is OnboardingPhoneFragment }
            if (form) {
                activity.findViewById<View>(R.id.start).performClick()
                keyboardUp(activity)
                assertSeenOnScreen(activity.findViewById(R.id.phone_container))
            }
            activity.onBackPressed()
            ShadowLooper.idleMainLooper()
            assertTrue("Back leaves the sign-up on ${current()}", activity.isFinishing)
        }
    }

    /** A step shown again by Back takes input again: the SMS step after Back on social connect sends the code
     *  typed (the server refuses the finished verification's code, and the step clears it), the phone step after Back on the SMS step
     *  sends a new code to the number typed, and the profile after Back from social connect saves the names and e-mail typed. */
    @Test
    fun aStepShownAgainByBackTakesInput() {
        val activity = signIn("600000006")
        fun current() = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
        fun back() = activity.onBackPressed().also { ShadowLooper.idleMainLooper() }
        val code = { activity.findViewById<EditText>(R.id.code) }
        val typed = code().text.toString()
        waitFor("social connect") { current() is SocialConnectFragment }
        back()
        waitFor("SMS step again") { current() is SmsVerificationFragment }
        code().setText(typed)
        waitFor("the code answered") { code().text.isEmpty() }

        back()
        waitFor("phone step with countries") {
            current() is OnboardingPhoneFragment && activity.findViewById<TextView>(R.id.countries_selector).text.startsWith("+")
        }
        activity.findViewById<View>(R.id.start).performClick()
        keyboardUp(activity)
        assertSeenOnScreen(activity.findViewById(R.id.phone_container))
        activity.findViewById<EditText>(R.id.phone_number).setText("600000005")
        activity.findViewById<android.widget.CompoundButton>(R.id.terms_checkbox).isChecked = true
        activity.findViewById<View>(R.id.next).performClick()
        waitFor("SMS step for the new number") { current() is SmsVerificationFragment && StubServer.current().smsCode("+34600000005") != null }
        code().setText(StubServer.current().smsCode("+34600000005"))
        waitFor("social connect after the new code") { current() is SocialConnectFragment }

        activity.findViewById<View>(R.id.manual_connect).performClick()
        waitFor("profile step") { current() is app.onboarding.profile.OnboardingProfileFragment }
        back()
        waitFor("social connect from the profile") { current() is SocialConnectFragment }
        back()
        waitFor("profile step again") {
            current() is app.onboarding.profile.OnboardingProfileFragment && activity.findViewById<EditText>(R.id.first_name)?.isEnabled == true
        }
        activity.findViewById<EditText>(R.id.first_name).setText("Rosa")
        activity.findViewById<EditText>(R.id.last_name).setText("Melano")
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS) // the next button takes clicks again after 500 ms
        activity.findViewById<View>(R.id.next).performClick()
        activity.findViewById<EditText>(R.id.email).setText("rosa@example.com")
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        activity.findViewById<View>(R.id.next).performClick()
        waitFor("names saved on the server") { app.profile.ProfileRepository.create().profile().blockingGet().lastName == "Melano" }
    }

    /** A new user with no finished scan and no deep-link code goes on to the welcome screen, not an error. */
    @Test
    fun newUserWithoutCodeGoesOnToTheWelcome() {
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        activity.showVerificationError() // VerificationPresenter.startVerificationCheck's last branch
        val next = shadowOf(activity).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(OnboardingOrganicWelcomeScreenActivity::class.java.name, next.component?.className)
    }

    /** Once the phone's code is sent, the Next button is not left loading: on the SMS step it shows its word and
     *  takes taps. */
    @Test
    fun nextStopsLoadingOnceTheCodeIsSent() {
        val activity = sendPhoneCode("600000004")
        val next = activity.findViewById<View>(R.id.next)
        assertSeenOnScreen(next)
        assertEquals(listOf(activity.getString(R.string.action_next)), next.shownWords())
        assertTrue("next takes no taps", next.isEnabled)
    }

    /** Once a wrong SMS code is answered and cleared, the Next button is not left loading: it shows its word. */
    @Test
    fun nextStopsLoadingOnceAWrongCodeIsAnswered() {
        val activity = sendPhoneCode("600000006")
        val code = StubServer.current().smsCode("+34600000006")!!
        activity.findViewById<EditText>(R.id.code).setText(if (code == "000000") "111111" else "000000")
        waitFor("wrong code cleared") { activity.findViewById<EditText>(R.id.code).text.isEmpty() }
        assertEquals(listOf(activity.getString(R.string.action_next)), activity.findViewById<View>(R.id.next).shownWords())
    }

    /** The code of the SMS the retriever reads is filled in by itself. */
    @Test
    fun smsCodeIsFilledInByItself() {
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        fun current() = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
        waitFor("phone step with countries") {
            current() is OnboardingPhoneFragment && activity.findViewById<TextView>(R.id.countries_selector).text.startsWith("+")
        }
        activity.findViewById<EditText>(R.id.phone_number).setText("600000007")
        activity.findViewById<android.widget.CompoundButton>(R.id.terms_checkbox).isChecked = true
        activity.findViewById<android.view.View>(R.id.next).performClick()
        waitFor("SMS step") { current() is SmsVerificationFragment }
        val filled = mutableListOf<String>()
        activity.findViewById<EditText>(R.id.code).doAfterTextChanged { filled += it.toString() }

        // what Play services broadcasts once the SMS arrives
        val code = StubServer.current().smsCode("+34600000007")!!
        activity.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(SmsRetriever.EXTRA_STATUS, Status.RESULT_SUCCESS)
            .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Your code is $code"))
        waitFor("the code filled in") { code in filled }
    }

    /** Once the SMS step's countdown has run out, its resend button sends the code again and the countdown starts anew. */
    @Test
    fun resendOnTheSmsStepSendsTheCodeAgain() {
        val activity = sendPhoneCode("600000004")
        val resend = activity.findViewById<View>(R.id.countdown_action)
        val countdown = activity.findViewById<View>(R.id.countdown)
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS)
        waitFor("the resend button") { resend.isShown && !countdown.isShown }

        resend.performClick()
        waitFor("the countdown again") { countdown.isShown && !resend.isShown }
    }
}
