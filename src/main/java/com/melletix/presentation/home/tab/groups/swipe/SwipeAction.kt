package com.melletix.presentation.home.tab.groups.swipe

/**
 * Represents action for swipable item.
 */
enum class SwipeAction {
    REJECT,
    DELETE,
    /**
     * NONE lets callers express that no action applies without using null.
     */
    NONE
}
