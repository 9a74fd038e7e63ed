/*
 * Lets Room store lists and objects in single text columns by writing them as JSON with Gson and
 * reading them back. Each serializer has a reader for the same type, and every call builds a new
 * Gson instance.
 */
package app.data

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melletix.data.model.event.PurchasedTicket
import com.melletix.data.model.event.TicketType
import com.melletix.data.model.profile.PendingAction
import com.melletix.data.model.profile_settings.EmploymentStatus

class TypeConverters {

    /**
     * A null list is stored as the text null, because Gson writes null as that literal instead of
     * failing.
     */
    @TypeConverter
    fun serializeStringList(list: List<String>?): String = list.let{ Gson().toJson(list) }

    @TypeConverter
    fun serializeEmploymentStatus(employmentStatus: EmploymentStatus?): String = employmentStatus
        .let { Gson().toJson(it) }

    @TypeConverter
    fun serializePendingActions(list: List<PendingAction>?): String = list
        .let { Gson().toJson(it) }

    @TypeConverter
    fun serializePurchasedTickets(list: List<PurchasedTicket>?): String = list
        .let { Gson().toJson(it) }

    /**
     * A null column and the stored text null both come back as null.
     */
    @TypeConverter
    fun deserializeStringList(value: String?): List<String>? = value
        .let { Gson().fromJson(value, object: TypeToken<List<String>>(){}.type) }

    @TypeConverter
    fun serializeTicketTypes(list: List<TicketType>?): String = list
        .let { Gson().toJson(it) }

    /**
     * Unlike the other readers, this one declares a non-null String parameter.
     */
    @TypeConverter
    fun deserializeEmploymentStatus(value: String): EmploymentStatus? = value
        .let { Gson().fromJson(value, object: TypeToken<EmploymentStatus>(){}.type) }

    /**
     * The anonymous TypeToken subclass keeps List<PendingAction> at runtime, so elements are built
     * as PendingAction objects instead of generic maps.
     */
    @TypeConverter
    fun deserializePendingActions(value: String?): List<PendingAction>? = value
        .let {
            Gson().fromJson(value, object: TypeToken<List<PendingAction>>(){}.type)
        }

    @TypeConverter
    fun deserializePurchasedTickets(value: String?): List<PurchasedTicket>? = value
        .let { Gson().fromJson(value, object: TypeToken<List<PurchasedTicket>>(){}.type) }

    @TypeConverter
    fun deserializeTicketTypes(value: String?): List<TicketType>? = value
        .let { Gson().fromJson(value, object: TypeToken<List<TicketType>>(){}.type) }

}
