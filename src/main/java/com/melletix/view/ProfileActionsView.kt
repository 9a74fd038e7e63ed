/*
 * Renders a public profile's header (avatar, name, username, badge, an extra icon) and up to two
 * action buttons, and routes taps back to callbacks from the caller. The constructor inflates the
 * layout and stacks it vertically, after which bind fills the views and may be called again. Each
 * bind sets the visibility of most sections again from the given profile. Every child lookup goes
 * through findCachedView, which remembers views by id in viewCache so repeated binds skip the
 * view-tree search.
 */
package com.melletix.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.melletix.R
import com.melletix.data.model.public_profile.PublicProfile
import com.melletix.data.model.public_profile.PublicProfileActionType
import com.melletix.presentation.generic.BadgeType
import app.extensions.findActivity
import app.extensions.hide
import app.extensions.show
import app.ui.util.ImageLoader
import app.navigation.AppNavigator
import app.res.ViewIds

class ProfileActionsView(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    /**
     * Maps a view id to the child found for it; filled lazily by findCachedView and never cleared.
     */
    val viewCache = mutableMapOf<Int, View>()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_profile_actions, this, true)
        orientation = LinearLayout.VERTICAL
    }

    // Looks a child view up once and keeps it in viewCache.
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findCachedView(id: Int): T {
        var view = viewCache[id]
        // Only found views are stored, so an id missing from the layout is searched again on every
        // call and comes back as null.
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        // The cast is unchecked, so a wrong T is not caught here; it fails later, where the caller
        // uses the view.
        return view as T
    }

    fun bind(
        profile: PublicProfile?,
        onAvatar: ((View, String) -> Unit)?,
        onPrimary: ((PublicProfile) -> Unit)?,
        onSecondary: ((PublicProfile) -> Unit)?,
        ambassadorAction: () -> Unit
    ) {
        // The listener is replaced on each bind. It passes the avatar view and the image URL, or
        // an empty string when the profile or URL is null.
        findCachedView<ImageView>(ViewIds.avatar).setOnClickListener {
            onAvatar?.invoke(findCachedView<ImageView>(ViewIds.avatar), profile?.imageUrl ?: "")
        }

        // A null profile and an empty name both hide the view; username below follows the same
        // rule.
        if (!profile?.name.isNullOrEmpty()) {
            findCachedView<TextView>(ViewIds.name).text = profile?.name
            findCachedView<TextView>(ViewIds.name).show()
        } else {
            findCachedView<TextView>(ViewIds.name).hide()
        }

        if (!profile?.username.isNullOrEmpty()) {
            // The escaped '$' is a literal dollar sign, so username "abc" is shown as "$abc".
            findCachedView<TextView>(ViewIds.username).text = "${'$'}${profile?.username}"
            findCachedView<TextView>(ViewIds.username).show()
        } else {
            findCachedView<TextView>(ViewIds.username).hide()
        }

        val badge = BadgeType.parseOrNull(profile?.badge)
        badge?.let {
            if (it == BadgeType.AMBASSADOR) {
                findCachedView<TextView>(ViewIds.ambassador).setOnClickListener {
                    // The tap acts only when an activity can be found from this view;
                    // ambassadorAction then runs before navigation opens the ambassador info.
                    this@ProfileActionsView.findActivity()?.let { activity ->
                        ambassadorAction()
                        AppNavigator.getInstance().openAmbassadorInfo(activity)
                    }
                }
                findCachedView<TextView>(ViewIds.ambassador).show()
            }

            findCachedView<ImageView>(ViewIds.badge).setImageResource(it.stringRes)
            findCachedView<ImageView>(ViewIds.badge).show()
        } ?: findCachedView<ImageView>(ViewIds.badge).hide()

        // With no URL, the avatar keeps whatever image it already shows.
        if (!profile?.imageUrl.isNullOrEmpty()) {
            setImageUrl(profile?.imageUrl)
        }

        // The '== true' test sends a null profile to the hide branch and smart-casts profile to
        // non-null inside the block.
        if (profile?.isPrimaryActionEnabled() == true) {
            findCachedView<Button>(ViewIds.primaryButton).show()
            findCachedView<Button>(ViewIds.primaryButton).text = actionLabel(profile.getPrimaryActionType())
            findCachedView<Button>(ViewIds.primaryButton).setOnClickListener {
                onPrimaryClick(onPrimary, profile)
            }
        } else {
            findCachedView<Button>(ViewIds.primaryButton).hide()
        }

        if (profile?.isSecondaryActionEnabled() == true) {
            findCachedView<Button>(ViewIds.secondaryButton).show()
            findCachedView<Button>(ViewIds.secondaryButton).text = actionLabel(profile.getSecondaryActionType())
            findCachedView<Button>(ViewIds.secondaryButton).setOnClickListener {
                onSecondaryClick(onSecondary, profile)
            }
        } else {
            findCachedView<Button>(ViewIds.secondaryButton).hide()
        }

        // The actions container is checked apart from the two buttons: it shows only for a
        // non-null profile whose actions are not disabled.
        if (profile != null && !profile.areActionsDisabled()) {
            findCachedView<LinearLayout>(ViewIds.actions).show()
        } else {
            findCachedView<LinearLayout>(ViewIds.actions).hide()
        }

        if (profile?.hasGalvoRia == true) {
            findCachedView<ImageView>(ViewIds.galvoRiaIcon).show()
        } else {
            findCachedView<ImageView>(ViewIds.galvoRiaIcon).hide()
        }
    }

    /**
     * INVALID gives an empty label. The when is exhaustive, so any new enum value must be handled
     * here.
     */
    private fun actionLabel(type: PublicProfileActionType): CharSequence = when (type) {
        PublicProfileActionType.INVALID -> ""
        PublicProfileActionType.PAY -> context.getString(R.string.action_pay)
        PublicProfileActionType.REQUEST -> context.getString(R.string.action_request)
    }

    /**
     * A null callback makes the tap do nothing.
     */
    private fun onPrimaryClick(action: ((PublicProfile) -> Unit)?, profile: PublicProfile) {
        action?.invoke(profile)
    }

    private fun onSecondaryClick(action: ((PublicProfile) -> Unit)?, profile: PublicProfile) {
        action?.invoke(profile)
    }

    /**
     * Loads the URL into the avatar, with ImageLoader.defaultError as the error fallback; a null
     * or empty URL does nothing.
     */
    private fun setImageUrl(url: String?) {
        if (!url.isNullOrEmpty()) {
            ImageLoader.loadUrl(findCachedView<ImageView>(ViewIds.avatar), url, ImageLoader.defaultError)
        }
    }
}
