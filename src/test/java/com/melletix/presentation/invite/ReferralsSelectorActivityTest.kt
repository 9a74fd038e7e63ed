package com.melletix.presentation.invite

import android.Manifest
import app.contacts3.ContactsRepository
import app.navigation.AppNavigator
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import com.melletix.data.model.contacts.PhoneContact
import com.melletix.presentation.settings.ViewRecorder
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReferralsSelectorActivityTest {

    /** rewards-8: the referrals selector, opened as the navigator opens it, lists the address book's friends to refer. */
    @Test
    fun listsTheFriendsToRefer() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        StubBackend.start()
        StubBackend.login("+34600000001")
        ContactsRepository.create().uploadAddressBook(listOf(PhoneContact("Dani", phoneNumbers = arrayListOf("+34622222222")))).blockingGet()

        AppNavigator.getInstance().openReferralsSelector(app, null)
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.last { it.component?.className == ReferralsSelectorActivity::class.java.name }
        val screen = Robolectric.buildActivity(ReferralsSelectorActivity::class.java, intent).setup().visible().get()
        waitFor("Dani listed") { "Dani" in ViewRecorder.texts(screen) }
    }
}
