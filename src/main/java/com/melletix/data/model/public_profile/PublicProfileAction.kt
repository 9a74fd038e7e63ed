/*
 * One profile action, made of a raw type name and an enabled flag that defaults to false.
 */
package com.melletix.data.model.public_profile

data class PublicProfileAction (
    var type: String? = null,
    var enabled: Boolean = false
)
