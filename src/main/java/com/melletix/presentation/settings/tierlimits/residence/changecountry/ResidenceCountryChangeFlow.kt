/*
 * The two residence-change flows, serializable so one can travel as an intent extra.
 */
package com.melletix.presentation.settings.tierlimits.residence.changecountry

import java.io.Serializable

enum class ResidenceCountryChangeFlow : Serializable {
    EU_EEA_CITIZEN,
    OTHER
}
