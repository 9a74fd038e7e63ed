/*
 * Converts between the Profile model and the Room ProfileEntity, field by field, plus a bulk
 * conversion for collections. Going to the model, nullable text columns become empty strings.
 * Going to the entity, fields that are not passed keep the entity defaults.
 */
package profileentity

import com.melletix.data.model.profile.Profile

/**
 * isFacebookLinked, businessAccountStatus and birthDate are not passed here, so they take the
 * defaults false, "" and null. The model's mcGalvoRiaState is stored in the mcGalvoRiaStatus
 * column.
 */
fun Profile.toProfileEntity(): ProfileEntity {
    return ProfileEntity(
        tableId = this.tableId,
        id = this.id,
        phoneNumber = this.phoneNumber,
        firstName = this.firstName,
        lastName = this.lastName,
        email = this.email,
        employment = this.employment,
        employmentStatus = this.employmentStatus,
        pictureURL = this.pictureURL,
        pictureThumbnailURL = this.pictureThumbnailURL,
        verificationTier = this.verificationTier,
        verificationStatus = this.verificationStatus,
        isTermsAccepted = this.isTermsAccepted,
        createdAt = this.createdAt,
        mcGalvoRiaStatus = mcGalvoRiaState,
        appUserGroups = appUserGroups,
        username = username,
        iban = iban,
        badge = badge,
        pendingActions = pendingActions,
        firstTransactedAt = firstTransactedAt
    )
}

/**
 * A null id, phone number, name, email, employment or verification status becomes "", while the
 * picture URLs, groups, username, iban and badge stay nullable.
 */
fun ProfileEntity.toProfile(): Profile {
    return Profile(
        tableId = this.tableId,
        id = this.id.orEmpty(),
        phoneNumber = this.phoneNumber.orEmpty(),
        firstName = this.firstName.orEmpty(),
        lastName = this.lastName.orEmpty(),
        email = this.email.orEmpty(),
        employment = this.employment.orEmpty(),
        employmentStatus = this.employmentStatus,
        pictureURL = this.pictureURL,
        pictureThumbnailURL = this.pictureThumbnailURL,
        verificationTier = this.verificationTier,
        verificationStatus = this.verificationStatus.orEmpty(),
        isTermsAccepted = this.isTermsAccepted,
        createdAt = this.createdAt,
        mcGalvoRiaState = this.mcGalvoRiaStatus,
        appUserGroups = this.appUserGroups,
        username = this.username,
        iban = this.iban,
        badge = this.badge,
        pendingActions = this.pendingActions,
        firstTransactedAt = firstTransactedAt
    )
}

/**
 * map builds a List in the source's iteration order, returned here as a Collection.
 */
fun Collection<ProfileEntity>.toProfiles(): Collection<Profile> {
    return map(ProfileEntity::toProfile)
}
