/*
 * Holds the member id and optional admin flag for one added member.
 */
package com.melletix.data.model.groups

import com.google.gson.annotations.SerializedName

data class AddMembersResponse(

    @field:SerializedName("member_id")
    val memberId: String,

    @field:SerializedName("is_admin")
    var isAdmin: Boolean? = false
)
