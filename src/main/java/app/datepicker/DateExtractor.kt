/*
 * Reads the Date stored under "arg.date" in a result bundle's intent.
 */
package app.datepicker

import app.navigation.ActivityResultBundle
import java.util.Date

object DateExtractor : (ActivityResultBundle) -> Date {

    override fun invoke(resultBundle: ActivityResultBundle): Date {

        // The unchecked cast assumes the extra is present. bindDateField runs HasDateFilter first
        // to ensure this.
        return resultBundle
                .requireData()
                .getSerializableExtra("arg.date") as Date
    }
}
