package app.groups3

import com.melletix.data.model.groups.Group
import matching.GroupContainer
import matching.NamedGroupContainer

/**
 * Looks up a group by name, but only on a NamedGroupContainer; any other container throws
 * UnsupportedOperationException.
 */
fun GroupContainer.getGroupByName(name: String): Group? =
    (this as? NamedGroupContainer
        ?: throw UnsupportedOperationException("Retrieving groups by name is not supported on this platform."))[name]
