package app.network.adapter

/**
 * Where ApiConfig asks for the base URL in custom and debug flavours (BaseUrlProvider).
 */
interface UrlProvider {
    fun getUrl(): String
}
