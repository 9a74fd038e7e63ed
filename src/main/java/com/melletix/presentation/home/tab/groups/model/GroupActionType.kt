/*
 * Names two kinds of group action: a group's detail and its archived groups.
 */
package com.melletix.presentation.home.tab.groups.model

enum class GroupActionType {
    GROUP_DETAIL,
    ARCHIVED_GROUPS
}
