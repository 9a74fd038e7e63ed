/*
 * Lists the three balance states a group cell can show.
 */
package com.melletix.bluerocket.view.group

enum class GroupCellBalanceState { NEGATIVE, POSITIVE, SETTLED }
