package location

import android.location.Geocoder
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.LatLng
import com.melletix.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.IOException

/**
 * Lets the user pick a place for the fragment's form: a dialog takes an address, the platform
 * Geocoder turns it into coordinates, and the callback gets both. An address the Geocoder can't
 * place comes back with 0,0, which the form reads as "no position".
 */
class LocationPickerPresenter(private val fragment: Fragment) {

    interface LocationCallback {
        fun onLocationPicked(address: Pair<LatLng, String>)
    }

    private var callback: LocationCallback? = null
    private val disposables = CompositeDisposable()
    private var started = false

    fun start() {
        started = true
    }

    /**
     * Drops the callback and any lookup still running.
     */
    fun stop() {
        started = false
        callback = null
        disposables.clear()
    }

    fun setLocationCallback(callback: LocationCallback) {
        this.callback = callback
    }

    fun openPicker() = showDialog("")

    /**
     * Opens the picker with the address found at the given position filled in.
     */
    fun openPickerAt(latitude: Double, longitude: Double) {
        val context = fragment.context ?: return
        disposables.add(Single.fromCallable {
            lookup { Geocoder(context).getFromLocation(latitude, longitude, 1) }
                ?.getAddressLine(0) ?: ""
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showDialog(it) }, { showDialog("") }))
    }

    private fun showDialog(text: String) {
        val context = fragment.context ?: return
        if (!started) return
        val input = EditText(context)
        input.setText(text)
        input.setHint(R.string.location_picker_hint)
        AlertDialog.Builder(context)
            .setTitle(R.string.location_picker_title)
            .setView(input)
            .setPositiveButton(R.string.action_ok) { _, _ -> resolve(input.text.toString().trim()) }
            .setNegativeButton(R.string.action_cancel, null)
            .show()
    }

    private fun resolve(query: String) {
        val context = fragment.context ?: return
        if (query.isEmpty()) return
        disposables.add(Single.fromCallable {
            val address = lookup { Geocoder(context).getFromLocationName(query, 1) }
            if (address != null) LatLng(address.latitude, address.longitude) else LatLng(0.0, 0.0)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback?.onLocationPicked(Pair(it, query)) }, { callback?.onLocationPicked(Pair(LatLng(0.0, 0.0), query)) }))
    }

    /**
     * The first address found, or null when there is none or the lookup fails (no network, no
     * Geocoder on the device).
     */
    private fun lookup(find: () -> List<android.location.Address>?): android.location.Address? =
        try {
            if (Geocoder.isPresent()) find()?.firstOrNull() else null
        } catch (e: IOException) {
            null
        }
}
