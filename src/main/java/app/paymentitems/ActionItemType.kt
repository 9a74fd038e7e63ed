/*
 * Base for action rows that supply an icon and title resource.
 */
package app.paymentitems

import app.typed.Typed

abstract class ActionItemType : Typed {
    abstract fun iconRes(): Int
    abstract fun titleRes(): Int
}
