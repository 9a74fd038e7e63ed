package com.melletix.data.model.generic

/**
 * This class is intended to input and output paging information
 * when querying the back end.
 */
data class PageInfo(
    var cursor: String? = null,
    var count: Int = 0,
    var page: Int = 1,
    var finished: Boolean = false,
) {

    companion object {
        fun emptyAllElements(): PageInfo {
            // A count of 999 asks for all elements in one page; page starts at 1.
            return PageInfo(count = 999)
        }

        fun emptyDefaultPage(): PageInfo {
            return PageInfo(count = 30)
        }
    }

    /**
     * Resets the paging values
     */
    fun resetPager() {
        // Only cursor and finished restart, while count and page keep their values.
        cursor = null
        finished = false
    }
}
