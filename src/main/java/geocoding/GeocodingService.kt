package geocoding

import android.location.Address
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Single as j_2

/**
 * Results come wrapped in j_2 rather than as plain lists; implementations set the result cap and
 * what a failed lookup yields.
 */
interface GeocodingService {
    /**
     * Search addresses globally (no bounds restriction)
     */
    fun searchAddresses(query: String): j_2<List<Address>>

    /**
     * Reverse geocode: Get address from location (lat, lng)
     *
     * @param latitude  Latitude coordinate
     * @param longitude Longitude coordinate
     * @return list of addresses at that location
     */
    fun reverseGeocode(latitude: Double, longitude: Double): j_2<List<Address>>

    /**
     * Search addresses within geographic bounds (SW corner, NE corner)
     */
    fun searchAddressesInBounds(
        query: String,
        lowerLeft: LatLng,
        upperRight: LatLng,
    ): j_2<List<Address>>
}
