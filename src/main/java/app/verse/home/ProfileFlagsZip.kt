/*
 * Pairs a profile with its flags so Maybe.zip emits one value that the presenter destructures.
 */
package app.verse.home

import com.melletix.data.model.profile.Profile

object ProfileFlagsZip : Function2<Profile, List<String>, Pair<Profile, List<String>>> {
    override fun invoke(profile: Profile, flags: List<String>): Pair<Profile, List<String>> {
        return Pair(profile, flags)
    }
}
