/*
 * Shows error alerts from a BaseFragment. Three fixed title-and-message pairs, for creation,
 * edition and purchase failures, all go through one shared helper, so every alert has the same
 * single button.
 */
package dialogs

import com.melletix.R
import com.melletix.utils.DialogPositiveButton
import com.melletix.utils.FeedbackMessage
import com.melletix.utils.showAlertForHost
import app.base.BaseFragment

fun BaseFragment.showCreationErrorDialog() {
    showErrorDialog(
        title = R.string.events_closure_error_dialogue_creation_title,
        message = R.string.events_closure_error_dialogue_creation_text
    )
}

fun BaseFragment.showEditionErrorDialog() {
    showErrorDialog(
        title = R.string.events_closure_error_dialogue_event_edition_title,
        message = R.string.events_closure_error_dialogue_event_edition_text
    )
}

fun BaseFragment.showPurchaseErrorDialog() {
    showErrorDialog(
        title = R.string.events_closure_error_dialogue_purchase_title,
        message = R.string.events_closure_error_dialogue_purchase_text
    )
}

/**
 * Takes string resource ids and resolves them with getString. It shows a single acknowledge button
 * labelled from action_got_it, and passes no negative button and no click callback.
 */
fun BaseFragment.showErrorDialog(
    title: Int,
    message: Int
) {
    showAlertForHost(
        message = FeedbackMessage(
            getString(title),
            getString(message)
        ),
        positiveButton = DialogPositiveButton(getString(R.string.action_got_it))
    )
}
