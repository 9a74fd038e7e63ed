/*
 * Turns any error into an empty Profile, so a failed profile load does not stop the zip.
 */
package galdetro

import com.melletix.data.model.profile.Profile

internal class EmptyProfileFallback : (Throwable) -> Profile {
    override fun invoke(it: Throwable): Profile = Profile()

    companion object {
        val instance = EmptyProfileFallback()
    }
}
