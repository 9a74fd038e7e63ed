/*
 * Holds a possibly null, mutable list of profile progress elements.
 */
package com.melletix.data.model.settings

data class ProfileProgressResponse(

    var actions: MutableList<ProfileProgressElem>?
)
