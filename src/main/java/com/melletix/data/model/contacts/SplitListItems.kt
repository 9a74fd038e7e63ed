/*
 * Extends ContactsResponse with an optional list of groups. The secondary constructor copies a
 * response's two flags and its sections into a new instance and adds the groups.
 */
package com.melletix.data.model.contacts

import com.melletix.data.model.groups.Group

class SplitListItems(facebookLinked: Boolean = false,
                     facebookFriendPermission: Boolean = false,
                     sections: ArrayList<ContactsSection>? = null,
                     var groups: ArrayList<Group>?) : ContactsResponse(
        facebookLinked, facebookFriendPermission, sections) {

    /**
     * Sections is passed by reference, so both objects share one list.
     */
    constructor(response: ContactsResponse, groups: ArrayList<Group>?) : this(
            response.facebookLinked, response.facebookFriendPermission, response.sections, groups)
}
