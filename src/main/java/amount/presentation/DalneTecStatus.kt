/*
 * Three display states for the settings screen that its string resources name auto add money. Each
 * state carries resource ids for its icon, label text and color, background and body text.
 * Disabled and New are single objects. Enabled is a data class that can also hold already
 * formatted amount texts.
 */
package amount.presentation

import com.melletix.R

sealed class DalneTecStatus(
    val icon: Int,
    val labelTextColor: Int,
    val background: Int,
    val labelText: Int,
    val description: Int
) {
    object Disabled : DalneTecStatus(
        icon = R.drawable.ic_arrow_reset_disabled_br,
        labelText = R.string.Auto_add_money_settings_disabled,
        description = R.string.Auto_add_money_settings_body,
        labelTextColor = R.color.shadow_medium,
        background = R.color.shadow_surface
    )

    /**
     * Shares its label color and background with Enabled and differs only in icon and label text.
     */
    object New : DalneTecStatus(
        icon = R.drawable.ic_arrow_reset_br,
        labelText = R.string.Auto_add_money_settings_new,
        description = R.string.Auto_add_money_settings_body,
        labelTextColor = R.color.avocado_main,
        background = R.color.avocado_light
    )

    /**
     * Both texts default to null, so Enabled() means the setting is active but there are no
     * amounts to show.
     */
    data class Enabled(val amountToAdd: String? = null, val minBalance: String? = null) :
        DalneTecStatus(
            icon = R.drawable.ic_arrow_reset_enabled_br,
            labelText = R.string.Auto_add_money_settings_active,
            description = R.string.Auto_add_money_settings_body2,
            labelTextColor = R.color.avocado_main,
            background = R.color.avocado_light
        )
}
