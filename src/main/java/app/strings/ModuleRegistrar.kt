/*
 * Registers the app's attribute binders for custom views with ViewTransformers. One extension
 * function passes nineteen binder objects to a single install call.
 */
package app.strings

import app.attributes.AccessibleFabMenuBinder
import app.attributes.ActionCellBinder
import app.attributes.AnimatedTextBinder
import app.attributes.ButtonRowBinder
import app.attributes.CtaButtonBinder
import app.attributes.FabBinder
import app.attributes.HeaderRowBinder
import app.attributes.InfoCellBinder
import app.attributes.InputRowBinder
import app.attributes.MaterialEditTextBinder
import app.attributes.PermissionButtonBinder
import app.attributes.SettingButtonBinder
import app.attributes.SettingsButtonBinder
import app.attributes.SettingsViewBinder
import app.attributes.StatusLabelBinder
import app.attributes.StatusViewBinder
import app.attributes.SwipeableRowBinder
import app.attributes.TransactionDetailRowBinder
import app.attributes.VerseInputButtonBinder
import viewtransform.ViewTransformers

/**
 * All binders go through one install call in the order listed. A new binder has to be added both
 * to the imports and to this list.
 */
fun ViewTransformers.registerAll() {
    ViewTransformers.install(
        AccessibleFabMenuBinder,
        ActionCellBinder,
        PermissionButtonBinder,
        TransactionDetailRowBinder,
        InfoCellBinder,
        CtaButtonBinder,
        AnimatedTextBinder,
        ButtonRowBinder,
        FabBinder,
        HeaderRowBinder,
        MaterialEditTextBinder,
        SettingsViewBinder,
        SwipeableRowBinder,
        SettingsButtonBinder,
        StatusViewBinder,
        VerseInputButtonBinder,
        SettingButtonBinder,
        StatusLabelBinder,
        InputRowBinder,
    )
}
