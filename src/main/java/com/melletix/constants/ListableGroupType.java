/*
 * Lists the groups that listed items fall under, each with a string resource id for its title;
 * NONE, CURRENT_YEAR and OLDER_YEAR hold -1 instead of a resource.
 */
package com.melletix.constants;

import com.melletix.R;

public enum ListableGroupType {
    NONE(-1),
    PENDING(R.string.movement_details_pending_status),
    TODAY(R.string.activity_time_today),
    YESTERDAY(R.string.activity_time_yesterday),
    CURRENT_YEAR(-1),
    OLDER_YEAR(-1),
    ;

    public final int titleRes;

    ListableGroupType( int titleRes ) {
        this.titleRes = titleRes;
    }
}
