package app.braze.handlers

import android.view.View
import com.braze.models.inappmessage.IInAppMessage
import com.braze.models.inappmessage.MessageButton
import com.braze.support.BrazeFunctionNotImplemented
import com.braze.ui.inappmessage.InAppMessageCloser
import com.braze.ui.inappmessage.listeners.IInAppMessageManagerListener

/**
 * Default handler; does nothing.
 *
 * @param inAppMessage the in-app message.
 */
fun onMessagePresented(listener: IInAppMessageManagerListener?,
                       inAppMessage: IInAppMessage) = Unit

/**
 * Default handler; does nothing.
 *
 * @param inAppMessageView - The created `View`.
 * @param inAppMessage - The displayed `IInAppMessage`.
 */
fun onMessageViewCreated(listener: IInAppMessageManagerListener?,
                         inAppMessageView: View,
                         inAppMessage: IInAppMessage) = Unit

/**
 * Default handler; does nothing.
 *
 * @param inAppMessageView - The created `View`.
 * @param inAppMessage - The displayed `IInAppMessage`.
 */
fun onMessageViewShown(listener: IInAppMessageManagerListener?,
                       inAppMessageView: View,
                       inAppMessage: IInAppMessage) = Unit

/**
 * Default handler; does nothing.
 *
 * @param inAppMessageView - The created `View`.
 * @param inAppMessage - The displayed `IInAppMessage`.
 */
fun onMessageViewDismissed(listener: IInAppMessageManagerListener?,
                           inAppMessageView: View,
                           inAppMessage: IInAppMessage) = Unit

/**
 * Default button click handler.
 *
 * @param inAppMessage - The in-app message being clicked.
 * @param button - The `MessageButton` that was clicked.
 * @return always false
 */
fun onMessageButtonClicked(listener: IInAppMessageManagerListener?,
                           inAppMessage: IInAppMessage,
                           button: MessageButton): Boolean = false

/**
 * Not implemented by default; always throws [BrazeFunctionNotImplemented].
 *
 * @param inAppMessage the in-app message.
 * @param button The [MessageButton] from the message for which the click was detected.
 */
fun handleMessageButtonClick(listener: IInAppMessageManagerListener?,
                             inAppMessage: IInAppMessage,
                             button: MessageButton,
                             inAppMessageCloser: InAppMessageCloser?
): Boolean = throw BrazeFunctionNotImplemented

/**
 * Default display check.
 *
 * @param inAppMessage the message under consideration.
 * @return always false
 */
fun shouldDisplayMessage(listener: IInAppMessageManagerListener?,
                         inAppMessage: IInAppMessage): Boolean = false

/**
 * Not implemented by default; always throws [BrazeFunctionNotImplemented].
 *
 * @param inAppMessage the in-app message.
 * @param inAppMessageCloser method to close the in-app message.
 */
fun handleMessageClose(listener: IInAppMessageManagerListener?,
                       inAppMessage: IInAppMessage,
                       inAppMessageCloser: InAppMessageCloser?
): Boolean = throw BrazeFunctionNotImplemented

/**
 * Default handler; does nothing.
 *
 * @param inAppMessage the in-app message in consideration.
 */
fun onMessageFinished(listener: IInAppMessageManagerListener?, inAppMessage: IInAppMessage) = Unit
