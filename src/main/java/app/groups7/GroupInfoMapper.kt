package app.groups7

import com.melletix.data.model.groups.Group

/**
 * Extension function to convert domain Group to lightweight BasicGroupInfo
 */
fun Group.toBasicGroupInfo(): BasicGroupInfo {
    // Only id, name and currency are copied; every other Group field is dropped.
    return BasicGroupInfo(
        id = this.id,
        name = this.name,
        currency = this.currency
    )
}
