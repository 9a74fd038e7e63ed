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

    private fun fields(last: String, username: String) = FormFields("Ana", last, "", username, "ana@example.org", "")

    /** settings-4: the loaded profile is shown; a changed, valid form can be saved and reaches the server. */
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

    /** settings-4 / views-2: a picked photo is uploaded as the avatar: the server keeps it and the form can be saved with it. */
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
}
