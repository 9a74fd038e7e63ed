/*
 * Request for a feed page: optional paging info and a scope string. The companion lists the scope
 * values GLOBAL, FRIENDS, PUBLIC_PROFILE and HASHTAG.
 */
package com.melletix.data.model.feed

import com.melletix.data.model.generic.PageInfo

data class FeedRequest(var pageInfo: PageInfo? = null,
                       var scope: String? = null) {
    companion object {
        const val SCOPE_GLOBAL = "GLOBAL"
        const val SCOPE_FRIENDS = "FRIENDS"
        const val SCOPE_PUBLIC_PROFILE = "PUBLIC_PROFILE"
        const val SCOPE_HASHTAG = "HASHTAG"
    }
}
