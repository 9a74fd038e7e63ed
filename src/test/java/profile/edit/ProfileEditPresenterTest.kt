package profile.edit

import app.base.RecordingView
import app.network.adapter.StubBackend
import app.profile3.ProfileRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import profile.edit.ProfileEditPresenter.Factory.FormFields

@RunWith(RobolectricTestRunner::class)
class ProfileEditPresenterTest {

    /** The user preferences (the passcode turned on) are a static that outlives the test: the next test starts on a fresh device. */
    @org.junit.After
    fun forgetTheDevice() {
        app.preferences.UserPreferences.instance = null
    }

    private fun fields(last: String, username: String) = FormFields("Ana", last, "", username, "ana@example.org", "")

    /** The loaded profile is shown; a changed, valid form can be saved and reaches the server. */
    @Test
    fun editedProfileIsSavedOnTheServer() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val v = RecordingView(ProfileEditPresenter.ProfileEditView::class.java)
        val presenter = ProfileEditPresenter.create(v.view)
        presenter.reload()
        assertEquals("Ana", v.await("setFirstName")[0])

        presenter.updateSaveState(fields("Diaz", "abc"))        // username too short
        assertEquals(1, v.named("disableSave").size)
        presenter.updateSaveState(fields("Diaz", "ana.diaz"))
        assertEquals(1, v.named("enableSave").size)
        presenter.onSave(fields("Diaz", "ana.diaz"))
        v.await("finishEditing")
        presenter.updateSaveState(fields("Diaz", "ana.diaz"))   // the saved values are the new baseline
        assertEquals(2, v.named("disableSave").size)
        assertEquals("Diaz" to "ana.diaz", ProfileRepository.create().remoteProfile().blockingGet().let { it.lastName to it.username })
    }

    /** A username another user holds is refused by the server; the error is shown and nothing changes. */
    @Test
    fun takenUsernameIsRefused() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val v = RecordingView(ProfileEditPresenter.ProfileEditView::class.java)
        val presenter = ProfileEditPresenter.create(v.view)
        presenter.reload()
        v.await("setFirstName")
        presenter.onSave(fields("Diaz", "ben"))
        v.await("showError")
        assertTrue(v.named("finishEditing").isEmpty())
        assertEquals("Lopez", ProfileRepository.create().remoteProfile().blockingGet().lastName)
    }

    /** A picked photo is uploaded as the avatar: the server keeps it and the form can be saved with it. */
    @Test
    fun pickedPhotoIsUploaded() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val photo = java.io.File(org.robolectric.RuntimeEnvironment.getApplication().cacheDir, "avatar.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -32, 1, 2, 3, 4)) }
        val v = RecordingView(ProfileEditPresenter.ProfileEditView::class.java)
        val presenter = ProfileEditPresenter.create(v.view)
        presenter.reload()
        v.await("setFirstName")
        presenter.uploadAvatar(android.net.Uri.fromFile(photo))
        v.await("hideAvatarProgress")
        assertTrue(v.named("showError").toString(), v.named("showError").isEmpty())
        assertEquals(1, v.named("enableSave").size)
    }

    /**
     * On a device whose key the server has (the passcode is on), changing the name asks for the account
     * challenge; saved without its signature or with a wrong one the change is refused, signed on the challenge screen it is saved.
     */
    @Test
    fun aNameChangeIsSignedWithTheAccountChallenge() {
        StubBackend.start()
        app.crypto.DeviceKeyStore.install()
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowBiometricManager>(context.getSystemService(android.hardware.biometrics.BiometricManager::class.java)).setCanAuthenticate(false)
        val auth = app.user.AuthManager.create()
        auth.setLastSessionId(StubBackend.login("+34600000001").authKeyId)
        val device = com.melletix.utils.BiometricEncryptor(object : com.melletix.utils.BiometricEncryptor.BiometricView {
            override val fragment = androidx.fragment.app.Fragment()
            override val stopSignal: io.reactivex.Flowable<Void> = io.reactivex.Flowable.never()
        })
        auth.requestAuthKey(device.generatePublicKey2(app.user.AuthManager.getCachedAccountId()).blockingFirst()).blockingGet()
        auth.setSecureMode(true)

        val v = RecordingView(ProfileEditPresenter.ProfileEditView::class.java)
        val presenter = ProfileEditPresenter.create(v.view)
        presenter.reload()
        v.await("setFirstName")
        presenter.onSave(fields("Diaz", "ana"))
        val challenge = v.await("showChallenge")[0] as String
        presenter.saveProfile(null)
        v.await("showError")
        presenter.saveProfile("c2lnbmVk")
        v.await("showError", times = 2)
        assertEquals("Lopez", ProfileRepository.create().remoteProfile().blockingGet().lastName)

        val screen = org.robolectric.Robolectric.buildActivity(com.melletix.presentation.passcode.transactionchallenge.SCAChallengeActivity::class.java,
            com.melletix.presentation.passcode.transactionchallenge.SCAChallengeActivity.createIntent(context, challenge)).setup().get()
        screen.findViewById<android.widget.TextView>(com.melletix.R.id.passcode).text = "1111"
        app.network.adapter.waitFor("the challenge signed") { screen.isFinishing }
        presenter.saveProfile(org.robolectric.Shadows.shadowOf(screen).resultIntent.getStringExtra("challenge.sca.result"))
        v.await("showSuccess")
        assertEquals("Diaz", ProfileRepository.create().remoteProfile().blockingGet().lastName)
    }
}
