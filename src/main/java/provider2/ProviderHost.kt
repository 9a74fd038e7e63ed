/*
 * A Host that can also hand out its Provider.
 */
package provider2

import host.Host
import provider.Provider

interface ProviderHost : Host {

    fun getProvider(): Provider
}
