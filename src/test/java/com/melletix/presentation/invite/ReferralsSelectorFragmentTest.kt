/*
 * Robolectric test that sends a referral invite from ReferralsSelectorActivity through the
 * DorbeNixFragment picker and checks that the stub server records it. It grants the contacts
 * permission, installs a com.whatsapp package, logs in and uploads a one-contact address book. It
 * then opens the selector through AppNavigator, clicks the contact's invite text and chooses the
 * picker's WhatsApp option. Finally it polls the past referrals until a pending invite names that
 * contact's phone.
 */
package com.melletix.presentation.invite

import android.Manifest
import android.content.pm.PackageInfo
import android.view.View
import app.contacts3.ContactsRepository
import app.dorbenix.DorbeNixFragment
import app.navigation.AppNavigator
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import app.referral2.ReferralRepository
import com.melletix.R
import com.melletix.data.model.contacts.PhoneContact
import com.melletix.presentation.settings.ViewRecorder
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ReferralsSelectorFragmentTest {

    /**
     * Inviting a friend with WhatsApp goes through the WhatsApp/SMS picker, whose answer (53114) brings the
     * selector to record the invite on the server.
     */
    @Test
    fun whatsAppInviteIsRecorded() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        // Registered in the shadow package manager before the screen opens.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        StubBackend.start()
        StubBackend.login("+34600000001")
        ContactsRepository.create().uploadAddressBook(listOf(PhoneContact("Dani", phoneNumbers = arrayListOf("+34622222222")))).blockingGet()

        AppNavigator.getInstance().openReferralsSelector(app, null)
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.last { it.component?.className == ReferralsSelectorActivity::class.java.name }
        val screen = Robolectric.buildActivity(ReferralsSelectorActivity::class.java, intent).setup().visible().get()
        // The expected row text is the invite string formatted with the reward, so the wait and
        // the click both depend on that exact formatting.
        val invite = screen.getString(R.string.mgm_contacts_get, "5,00 €")
        waitFor("Dani listed with the invite's reward") { invite in ViewRecorder.texts(screen) }
        ViewRecorder.click(screen, invite)

        // Takes the first fragment of that type; the cast is needed because the fragment list is
        // typed as Fragment.
        val picker = screen.supportFragmentManager.fragments.first { it is DorbeNixFragment } as DorbeNixFragment
        picker.requireView().findViewById<View>(R.id.whatsAppOption).performClick()
        // Lets the work posted by the option's click run.
        ShadowLooper.idleMainLooper()
        waitFor("the WhatsApp invite recorded") {
            // Polls the server's record; orEmpty treats a null pending list as empty.
            ReferralRepository.create().getRemotePastReferrals().blockingGet().pendingInvites.orEmpty().any { it.referred?.phone == "+34622222222" }
        }
    }
}
