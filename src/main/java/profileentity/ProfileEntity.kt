/*
 * Room table "profile" stores one row per user profile. Its primary key is generated, and the
 * string id kept alongside it is indexed. Most columns are nullable or have defaults, so an entity
 * can be built from a partial profile.
 */
package profileentity

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.melletix.data.model.profile.PendingAction
import com.melletix.data.model.profile_settings.EmploymentStatus

/**
 * The unique index rejects a second row with the same non-null id. SQLite still allows several
 * rows whose id is NULL.
 */
@Entity(
    tableName = "profile",
    indices = arrayOf(
        Index("id", unique = true)
    )
)
/**
 * With autoGenerate, the default tableId of 0 lets Room assign a fresh key on insert, while a
 * nonzero value addresses an existing row.
 */
data class ProfileEntity(
    @PrimaryKey(autoGenerate = true)
    val tableId: Int = 0,
    val id: String? = null,
    @NonNull val phoneNumber: String? = "",
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val employment: String? = null,
    val employmentStatus: EmploymentStatus? = null,
    val pictureURL: String? = null,
    val pictureThumbnailURL: String? = null,
    val verificationTier: Int = 0,
    val verificationStatus: String? = null,
    val isFacebookLinked: Boolean = false,
    val isTermsAccepted: Boolean = false,
    val createdAt: Long = 0,
    val businessAccountStatus: String? = "",
    val mcGalvoRiaStatus: String? = null,
    val appUserGroups: List<String>? = null,
    val username: String? = null,
    val iban: String? = null,
    val badge: String? = null,
    val birthDate: Long? = null,
    val pendingActions: List<PendingAction> = emptyList(),
    val firstTransactedAt: Long? = null,
)
