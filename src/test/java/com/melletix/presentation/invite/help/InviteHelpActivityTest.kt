/*
 * Launches the referral help screen by class name, with a help URL and a referral status whose
 * auto-claim is off and whose claim expires in 7 days. It then checks the step list, the expiry
 * sentence, and that tapping the illustration's button starts something naming the help URL.
 * ViewRecorder.settle runs first so views are read only after posted work has run.
 * ViewRecorder.started returns the launched intents that the last check searches.
 */
package com.melletix.presentation.invite.help

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melletix.R
import com.melletix.data.model.invite.ReferralResponse
import com.melletix.presentation.settings.ViewRecorder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InviteHelpActivityTest {

    /** Referral help lists the four steps, tells how many days are left to claim, and opens the FAQ page. */
    @Test
    fun helpListsTheStepsAndOpensTheFaq() {
        // The cast is unchecked because Class.forName yields Class<*>, and buildActivity needs a
        // typed Activity class.
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName("com.melletix.presentation.invite.help.InviteHelpActivity") as Class<Activity>
        val intent = Intent(RuntimeEnvironment.getApplication(), type)
            .putExtra("arg.invite_help_url", "https://help.example/referrals")
            .putExtra("arg.referral_status", ReferralResponse(isAutoClaimEnabled = false, claimExpiryDays = 7) as Parcelable)
        // setup() drives create, start and resume, and visible() makes the window visible so its
        // views are shown and clickable.
        val activity = Robolectric.buildActivity(type, intent).setup().visible().get()
        ViewRecorder.settle(200)

        assertEquals(4, activity.findViewById<RecyclerView>(R.id.recycler).adapter!!.itemCount)
        // The plural is chosen for 7 and formatted with 7, matching claimExpiryDays, so changing
        // that extra means changing both arguments here.
        val expiry = activity.resources.getQuantityString(R.plurals.mgm_hub_how_referrals_work__manual_claim_description, 7, 7)
        val illustration = activity.findViewById<View>(R.id.information_illustration)
        // Depth-first: a ViewGroup contributes its children's texts, a TextView (buttons included)
        // its own, and any other leaf nothing.
        fun texts(v: View): List<String> = if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())
        // The message lists every collected text, so a failure shows what was there instead of the
        // expiry sentence.
        assertTrue(texts(illustration).toString(), expiry in texts(illustration))
        illustration.findViewById<View>(R.id.button).performClick() // the illustration hands its tap to its button
        val opened = ViewRecorder.started(activity).map { ViewRecorder.describe(it) }
        assertTrue(opened.toString(), opened.any { "https://help.example/referrals" in it })
    }
}
