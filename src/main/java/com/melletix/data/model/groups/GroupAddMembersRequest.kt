/*
 * Request body carrying the members to add to a group.
 */
package com.melletix.data.model.groups

open class GroupAddMembersRequest(
    var members: List<GroupMember>
)
