/*
 * Lists the four origin types a deep link may be tagged with.
 */
package com.melletix.presentation.home.tab.feed.public_profile

enum class DeeplinkOriginType {
    FEED, TX_LIST, TX_DETAIL, TX_INFO
}
