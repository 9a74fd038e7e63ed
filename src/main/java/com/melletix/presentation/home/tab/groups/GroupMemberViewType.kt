/*
 * Kinds of rows a group member list can show, plus UNKNOWN.
 */
package com.melletix.presentation.home.tab.groups

enum class GroupMemberViewType {
  HEADER_MEMBERS_INSIDE_VERSE,
  HEADER_MEMBERS_OUTSIDE_VERSE,
  HEADER_REMIND,
  OUTSIDE_VERSE_GROUP_MEMBER,
  GROUP_MEMBER_BALANCE,

  UNKNOWN;

  companion object
}
