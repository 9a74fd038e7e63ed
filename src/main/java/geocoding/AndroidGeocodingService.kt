/*
 * Implements GeocodingService on Android's Geocoder by wrapping each blocking lookup in a lazy
 * RxJava Single. Every method asks for at most five results. An IOException becomes an empty list,
 * so subscribers cannot tell an I/O failure from a search with no matches; any other exception
 * still reaches onError. The lookup runs on whatever scheduler the caller subscribes on.
 */
package geocoding

import android.location.Address
import android.location.Geocoder
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Single as j_2
import java.io.IOException

class AndroidGeocodingService(private val geocoder: Geocoder) : GeocodingService {
    override fun searchAddresses(query: String): j_2<List<Address>> {
        // fromCallable defers the Geocoder call until subscription and repeats it on each new
        // subscribe.
        return j_2.fromCallable({
            try {
                return@fromCallable geocoder.getFromLocationName(query, 5)
            } catch (e: IOException) {
                return@fromCallable emptyList<Address>()
            }
        })
    }

    override fun reverseGeocode(latitude: Double, longitude: Double): j_2<List<Address>> {
        return j_2.fromCallable({
            try {
                return@fromCallable geocoder.getFromLocation(latitude, longitude, 5)
            } catch (e: IOException) {
                return@fromCallable emptyList<Address>()
            }
        })
    }

    override fun searchAddressesInBounds(
        query: String,
        lowerLeft: LatLng,
        upperRight: LatLng,
    ): j_2<List<Address>> {
        return j_2.fromCallable({
            try {
                /*
                 * Restricts the search to the bounds given by:
                 * 1) southwest (lower-left) corner of the bounds, in degrees
                 * 2) northeast (upper-right) corner of the bounds, in degrees
                 */
                return@fromCallable geocoder.getFromLocationName(
                    query, 5, lowerLeft.latitude, lowerLeft.longitude,
                    upperRight.latitude, upperRight.longitude
                )
            } catch (e: IOException) {
                return@fromCallable emptyList<Address>()
            }
        })
    }
}
