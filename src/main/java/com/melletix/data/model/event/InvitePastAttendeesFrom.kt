/*
 * Carries one event id under the JSON key from_event_id, and Parcelize generates its Parcel code.
 */
package com.melletix.data.model.event

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class InvitePastAttendeesFrom(
    @SerializedName("from_event_id")
    var fromEventId: String,
) : Parcelable
