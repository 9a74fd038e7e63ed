/*
 * Declares lookups for employment statuses: list them all, map a list of statuses to ids, and
 * fetch one by id string as a nullable entity.
 */
package status

import app.profile.employment.EmploymentStatusEntity

interface StatusStore {

    fun getStatuses(): List<EmploymentStatusEntity>

    fun getStatusIds(statuses: List<EmploymentStatusEntity>): List<Long>

    fun getStatus(statusId: String): EmploymentStatusEntity?
}
