/*
 * A Parcelable class with no fields; @Parcelize generates its parceling code.
 */
package com.melletix.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class EmptyResponse : Parcelable
