/*
 * Produces the UrlProvider that ApiConfig.create uses: always a new BaseUrlProvider.
 */
package app.network.adapter

class UrlProviderFactory {
    fun createUrlProvider(): UrlProvider {
        return BaseUrlProvider.create()
    }

    companion object {
        fun create(): UrlProviderFactory {
            return UrlProviderFactory()
        }
    }
}
