/*
 * Gson reads the show_screen flag into showScreen, a single boolean.
 */
package com.melletix.data.model.login

import com.google.gson.annotations.SerializedName

data class ShowPasscodeScreenResponse(
    @field:SerializedName("show_screen")
    val showScreen: Boolean
)
