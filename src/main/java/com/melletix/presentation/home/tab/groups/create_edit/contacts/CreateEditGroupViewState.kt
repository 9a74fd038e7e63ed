/*
 * Modes of the group create/edit screen, passed as a Serializable intent extra.
 */
package com.melletix.presentation.home.tab.groups.create_edit.contacts

import java.io.Serializable

enum class CreateEditGroupViewState : Serializable {
    CREATE, EDIT, VIEW;
}
