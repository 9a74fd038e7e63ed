/*
 * Gson target for the "groups" array, which defaults to an empty list.
 */
package com.melletix.data.model.groups

import com.google.gson.annotations.SerializedName

data class GroupsListResponse(
    @SerializedName("groups") var groups: List<Group> = listOf<Group>()
)
