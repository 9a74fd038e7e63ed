package app.contacts8

import app.typed.Typed

/**
 * Item that renders a section header in [ContactsAdapter]'s and [FriendsAdapter]'s lists.
 */
class HeaderItem(val headerTitle: String = "", val key: String? = null) : Typed {

    override val type: Int
        get() {
        return TYPE
    }


    companion object {
        /**
         * Both adapters switch on this value to bind header rows.
         */
        const val TYPE = 125611118
    }
}
