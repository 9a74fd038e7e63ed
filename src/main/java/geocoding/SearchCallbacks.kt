/*
 * Declares the events a search flow reports to its listener, from the start of a search, through
 * results and suggestions, to the final outcome. A resolved address arrives paired with a time
 * zone, and either part may be null. No method returns a value.
 */
package geocoding

import android.location.Address
import android.location.Location
import com.google.android.gms.maps.model.LatLng
import kotlin.Pair as k_2
import java.util.TimeZone

interface SearchCallbacks {
    fun onSearchStarted()
    fun onLocationChanged(location: Location)
    fun onSearchCleared()
    fun onAddressesFound(addresses: List<Address>)
    fun onNoResults()
    fun onAddressResolved(address: k_2<Address?, TimeZone?>)
    fun onLatLngSelected(latLng: LatLng)
    fun onSuggestionsReady(addresses: List<Address>)
    fun onDismissed()
    fun onRetry()
    fun onFailure()

    /**
     * Implements every callback as an empty body, for use where a listener is required but no
     * reaction is wanted.
     */
    class NoOpSearchCallbacks : SearchCallbacks {
        override fun onSearchStarted() {
        }

        override fun onLocationChanged(location: Location) {
        }

        override fun onSearchCleared() {
        }

        override fun onAddressesFound(addresses: List<Address>) {
        }

        override fun onNoResults() {
        }

        override fun onAddressResolved(address: k_2<Address?, TimeZone?>) {
        }

        override fun onLatLngSelected(latLng: LatLng) {
        }

        override fun onSuggestionsReady(addresses: List<Address>) {
        }

        override fun onDismissed() {
        }

        override fun onRetry() {
        }

        override fun onFailure() {
        }
    }
}
