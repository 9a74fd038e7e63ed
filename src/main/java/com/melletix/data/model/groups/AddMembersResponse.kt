package com.melletix.data.model.groups

import com.google.gson.annotations.SerializedName as c_2

/**
 * isAdmin may be null, which is distinct from its false default.
 */
data class AddMembersResponse(

    @field:c_2("member_id")
    val memberId: String,

    @field:c_2("is_admin")
    var isAdmin: Boolean? = false
)
