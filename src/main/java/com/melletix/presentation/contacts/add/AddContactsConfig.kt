/*
 * Names the flows that can open the add-contacts screen; each one selects its own title.
 */
package com.melletix.presentation.contacts.add

enum class AddContactsConfig {
    PAY_FLOW,
    REQUEST_FLOW,
    INVITE_FLOW,
    GROUPS_FLOW,
    EVENTS_FLOW
}
