/*
 * Has no @SerializedName, so Gson matches the JSON key by the field name "members".
 */
package com.melletix.data.model.groups

data class MembersResponse(
    val members: List<ParticipationMember>
)
