/*
 * Base class for feed items; each subclass returns one of the companion's type codes from
 * getViewType.
 */
package com.melletix.data.model.feed

abstract class BaseFeedElem
{
    abstract fun getViewType(): Int

    companion object {
        const val TYPE_FEED = 1
        const val TYPE_BRAZE = 2
        const val TYPE_SUGGESTED_FRIENDS = 3
        const val TYPE_EMPTY_STATE = 4
    }
}
