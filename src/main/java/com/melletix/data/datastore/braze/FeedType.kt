/*
 * Three feed kinds; the companion constant name holds the key "feed_type".
 */
package com.melletix.data.datastore.braze

enum class FeedType {
    FRIENDS_FEED,
    GLOBAL_FEED,
    ME_TAB;

    companion object {
        const val name = "feed_type"
    }
}
