package app.groups7

import java.io.Serializable

/**
 * Minimal group info holding the group's id, name and currency
 */
data class BasicGroupInfo(
    val id: String,
    val name: String,
    val currency: String,
) : Serializable
