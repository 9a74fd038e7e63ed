/*
 * Carries contact sections together with Facebook link and permission flags.
 */
package app.bundle

import app.typed.Typed

data class ContactsBundle(val sections: List<Typed>,
                          val facebookLinked: Boolean,
                          val facebookFriendsPermission: Boolean)
