/*
 * One Robolectric test checks the empty-search state of the friends tutorial. It sets up a
 * logged-in stub backend, fetches the remote profile and grants READ_CONTACTS, then opens the
 * tutorial for id 1. It waits until "Ben" is listed. For each query it then types the query into
 * the search field and expects the status view to take the list's place.
 */
package com.melletix.presentation.contacts.friends_in_verse

import android.Manifest
import android.view.View
import android.widget.EditText
import app.network.adapter.StubBackend
import app.profile3.ProfileRepository
import com.melletix.R
import com.melletix.assertSeenOnScreen
import com.melletix.assertShowsWords
import com.melletix.presentation.event.EventsTestKit
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FriendsInVerseTutorialActivityTest {

    /** A search typed key by key that matches none of the friends ("zq", "Bex") says so in place of the list, as the pickers do. */
    @Test
    fun aSearchMatchingNobodySaysSo() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        // blockingGet() finishes the profile fetch before the screen is built.
        ProfileRepository.create().remoteProfile().blockingGet()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val tutorial = Robolectric.buildActivity(FriendsInVerseTutorialActivity::class.java,
            FriendsInVerseTutorialActivity.createIntent(app, 1L)).setup().visible().get()
        val list = tutorial.findViewById<View>(R.id.recycler_view)
        val status = tutorial.findViewById<View>(R.id.status_view)
        val search = tutorial.findViewById<EditText>(R.id.input)
        EventsTestKit.await { EventsTestKit.showsOnScreen(list, "Ben") }
        for (query in listOf("zq", "Bex")) {
            // Clearing first and waiting for the full list means the second query does not start
            // from the first query's empty state.
            search.text.clear()
            EventsTestKit.await { list.isShown && !status.isShown }
            // Appending one character at a time makes each keystroke its own text change, as
            // typing does.
            query.forEach { search.text.append(it.toString()) }
            EventsTestKit.await { status.isShown && !list.isShown }
            // The failure message names the query and every text on screen.
            assertTrue("\"$query\": ${EventsTestKit.texts(tutorial)}", status.isShown && !list.isShown)
            assertSeenOnScreen(status)
            assertShowsWords(status)
        }
    }
}
