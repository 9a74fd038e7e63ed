package com.melletix.data.model.feed

/**
 * ADT for suggested friends row
 */
class SuggestedFriendsFeedElem: BaseFeedElem() {
    /**
     * Always returns 3, the same for every suggested-friends row.
     */
    override fun getViewType(): Int {
        return 3
    }
}
