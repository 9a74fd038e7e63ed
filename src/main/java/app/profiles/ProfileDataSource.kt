/*
 * Contract for listing profile entities and reading one profile's balance.
 */
package app.profiles

import profileentity.ProfileEntity

interface ProfileDataSource {
    fun getProfiles(): List<ProfileEntity>
    fun getBalance(profile: ProfileEntity): Long
}
