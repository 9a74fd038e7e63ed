package com.melletix.data.model.feed

/**
 * Feed item with no data that only reports the empty-state view type.
 */
class EmptyStateFeedElem : BaseFeedElem()
{
    override fun getViewType(): Int {
        return TYPE_EMPTY_STATE
    }
}
