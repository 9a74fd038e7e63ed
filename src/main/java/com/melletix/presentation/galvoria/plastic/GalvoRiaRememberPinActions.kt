/*
 * Actions the PIN reminder screen can return, sent as name strings under ARG_ACTION.
 */
package com.melletix.presentation.galvoria.plastic

enum class GalvoRiaRememberPinActions {
    CONTINUE_ORDER, CHANGE_PIN;

    companion object {
        const val ARG_ACTION = "arg.remember_pin.action"
    }
}
