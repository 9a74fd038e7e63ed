/*
 * Implements ModuleDescriptorsProvider, holding the given resolvers and a map made by the
 * LazyFactory.
 */
package app.descriptors

import app.lock.LazyFactory

class ModuleSamResolvers(
    storageManager: LazyFactory,
    private val samWithReceiverResolvers: Iterable<Any>
) : ModuleDescriptorsProvider {
    private val cache = storageManager.createMap()
}
