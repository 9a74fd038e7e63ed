/*
 * Names the passcode flows: create, change, delete, enable biometrics, or recover a forgotten
 * passcode.
 */
package com.melletix.presentation.passcode

enum class PasscodeFlow {
    NEW, CHANGE, DELETE, ACTIVATE_BIOMETRICS, FORGOT_PASSCODE
}
