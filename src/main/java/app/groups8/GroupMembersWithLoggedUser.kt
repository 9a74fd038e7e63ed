/*
 * Pairs a group's participation members with the logged-in user's id.
 */
package app.groups8

import com.melletix.data.model.groups.ParticipationMember

data class GroupMembersWithLoggedUser(val members: List<ParticipationMember>, val loggedUserId: String)
