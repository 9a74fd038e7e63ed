/*
 * Lets through only results whose intent exists and holds a value under "arg.date".
 */
package app.datepicker

import app.navigation.ActivityResultBundle

object HasDateFilter : (ActivityResultBundle) -> Boolean {

    override fun invoke(resultBundle: ActivityResultBundle): Boolean {
        return resultBundle.data?.getSerializableExtra("arg.date") != null
    }
}
