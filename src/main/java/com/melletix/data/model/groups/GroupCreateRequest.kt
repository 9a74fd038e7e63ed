/*
 * Adds a currency and a member list to GroupEditRequest's fields.
 */
package com.melletix.data.model.groups

open class GroupCreateRequest(
    name: String,
    description: String,
    imageUrl: String?,
    val currency: String,
    var members: List<GroupMember>,
) : GroupEditRequest(name, description, imageUrl)
