package app.groups4

import com.melletix.data.model.groups.Group
import com.melletix.presentation.home.tab.groups.model.GroupActionType

/**
 * Stores the [Group] and action type.
 */
data class GroupViewAction(val group: Group?, val type: GroupActionType)
