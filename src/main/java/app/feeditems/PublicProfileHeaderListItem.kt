/*
 * Wraps a PublicProfile as a Typed list item whose type is always the constant 1, which marks it
 * as the profile header among other Typed items in the same list.
 */
package app.feeditems

import app.typed.Typed
import com.melletix.data.model.public_profile.PublicProfile

data class PublicProfileHeaderListItem(val profile: PublicProfile) : Typed {

    override val type: Int
        get() {
        return PUBLIC_PROFILE_HEADER
    }

    companion object {

        private const val PUBLIC_PROFILE_HEADER = 1
    }
}
