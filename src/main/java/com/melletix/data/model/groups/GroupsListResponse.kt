package com.melletix.data.model.groups

import com.google.gson.annotations.SerializedName as c_2

/**
 * Built without arguments, groups is an empty list rather than null.
 */
data class GroupsListResponse(
    @c_2("groups") var groups: List<Group> = listOf<Group>()
)
