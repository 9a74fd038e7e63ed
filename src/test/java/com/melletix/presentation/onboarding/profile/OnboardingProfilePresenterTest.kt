/*
 * Runs the profile onboarding presenter against a fake view that records labelled calls, with a
 * stub backend and a freshly logged-in account. setUp attaches the presenter and waits until it
 * has filled the name fields. After that, tests feed name and e-mail changes and press next. The
 * results are checked in the recorded labels and in the profile read back from the server.
 */
package com.melletix.presentation.onboarding.profile

import app.network.adapter.StubBackend
import app.onboarding.profile.OnboardingProfileView
import app.profile.ProfileRepository
import io.reactivex.disposables.CompositeDisposable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class OnboardingProfilePresenterTest {

    /** Records what the presenter asks of the screen. */
    private class Screen : OnboardingProfileView {
        /**
         * Labels are appended in call order, so calls.last() is the most recent callback.
         */
        val calls = mutableListOf<String>()
        /**
         * Nothing in these tests disposes it.
         */
        override val disposables = CompositeDisposable()
        /**
         * onRegisterClicked records "next screen" and onSkipClicked records "error"; the tests
         * match on these labels.
         */
        override fun onRegisterClicked() { calls += "next screen" }
        override fun onSkipClicked() { calls += "error" }
        override fun onContinueClicked() {}
        override fun showEmailStep(email: String?) { calls += "email step" }
        override fun onProfileSaved() {}
        override fun enableInputs() {}
        override fun disableInputs() {}
        override fun onSkipRequested() { calls += "verified" }
        override fun onFinishClicked() {}
        override fun onCancelClicked() {}
        override fun fillNameFields(firstName: String?, lastName: String?) { calls += "name step" }
        override fun setupInputListeners() {}
        override fun focusNameInput() {}
        override fun focusEmailInput() {}
        override fun showError(error: Throwable) { calls += "failed: $error" }
    }

    /**
     * JUnit builds a new test instance per test, so each test starts with an empty call list.
     */
    private val screen = Screen()
    private lateinit var presenter: OnboardingProfilePresenter

    @Before
    fun setUp() {
        StubBackend.start()
        StubBackend.login("+34600000077") // a new user: no name, no e-mail yet
        presenter = OnboardingProfilePresenter.create(screen)
        presenter.attach("device-1")
        waitFor("the name step") { "name step" in screen.calls }
    }

    /**
     * Polls every 20 ms for up to 10 s, idling the main looper between checks so posted callbacks
     * run. If the condition already holds, it returns without idling. On timeout, the failure
     * message lists the recorded calls.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out waiting for $what: ${screen.calls}", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /**
     * Blocks until the repository's single emits, and throws if it fails.
     */
    private fun serverProfile() = ProfileRepository.create().profile().blockingGet()

    /** The name, then the e-mail; the profile is saved on the server and the flow goes on. */
    @Test
    fun nameThenEmailAreSavedOnTheServer() {
        presenter.onFirstNameChanged("Lola")
        presenter.onLastNameChanged("Mento")
        presenter.onNextClicked()
        // The e-mail step is expected synchronously on next, with no wait.
        assertTrue(screen.calls.contains("email step"))
        presenter.onEmailChanged("lola@example.com")
        presenter.onNextClicked()

        waitFor("the next screen") { "next screen" in screen.calls }
        val saved = serverProfile()
        assertEquals(listOf("Lola", "Mento", "lola@example.com"), listOf(saved.firstName, saved.lastName, saved.email))
    }

    /** A name without a surname, or a malformed e-mail, is refused and nothing reaches the server. */
    @Test
    fun incompleteNameOrMalformedEmailIsRefused() {
        presenter.onFirstNameChanged("Lola")
        presenter.onNextClicked()
        assertEquals("error", screen.calls.last())
        assertTrue("email step" !in screen.calls)

        presenter.onLastNameChanged("Mento")
        presenter.onNextClicked()
        presenter.onEmailChanged("lola@")
        presenter.onNextClicked()
        assertEquals("error", screen.calls.last())
        // Lets any posted work run before reading the server, so a save queued by the refused
        // steps would show up.
        ShadowLooper.idleMainLooper()
        assertEquals("", serverProfile().firstName)
    }
}
