/*
 * Function that discards its List<Long> input and returns the fixed item list supplied at
 * construction.
 */
package app.relationship

import com.melletix.data.model.profile_settings.NatureOfRelationship

internal class ConstantItemsMapper(private val items: List<NatureOfRelationship>) : (List<Long>) -> List<NatureOfRelationship> {

    override fun invoke(ignored: List<Long>): List<NatureOfRelationship> {
        return items
    }
}
