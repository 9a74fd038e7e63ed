/*
 * Gathers colour resource ids from R.color under one name each. Every field is an id, not a
 * colour: it has to be resolved against a Context, for example with ContextCompat.getColor, before
 * it is drawn. Fields are static finals that other classes read directly, and the private
 * constructor keeps the class from being instantiated.
 */
package app.ui.theme;

import com.melletix.R;

/**
 * The colours of the design-system cells.
 */
public final class CellConstants {

    /**
     * Despite the ATTR suffix, this and POSITIVE_COLOR_ATTR are R.color ids, not theme attributes.
     */
    public static final int NEGATIVE_COLOR_ATTR = R.color.NEGATIVE_COLOR_ATTR;
    public static final int POSITIVE_COLOR_ATTR = R.color.POSITIVE_COLOR_ATTR;
    public static final int ctaSecondaryText = R.color.ctaSecondaryText;
    public static final int defaultBackgroundColor = R.color.defaultBackgroundColor;
    public static final int defaultButtonBackground = R.color.defaultButtonBackground;
    public static final int destructiveText = R.color.destructiveText;
    public static final int iconActive = R.color.iconActive;
    /**
     * labelBackground and labelBackgroundColor are separate resources. PromotionView uses the pair
     * ending in Color.
     */
    public static final int labelBackground = R.color.labelBackground;
    public static final int labelBackgroundColor = R.color.labelBackgroundColor;
    public static final int labelText = R.color.labelText;
    public static final int labelTextColor = R.color.labelTextColor;
    public static final int navBarTint = R.color.navBarTint;
    public static final int negativeBalance = R.color.negativeBalance;
    public static final int placeholderBackground = R.color.placeholderBackground;
    public static final int placeholderText = R.color.placeholderText;
    public static final int positiveBalance = R.color.positiveBalance;
    public static final int smallButtonPrimaryTextOnBlue = R.color.smallButtonPrimaryTextOnBlue;
    public static final int smallButtonSecondaryTextOnBlue = R.color.smallButtonSecondaryTextOnBlue;
    public static final int smallButtonTertiaryTextOnBlue = R.color.smallButtonTertiaryTextOnBlue;
    public static final int smallButtonTextOnWhite = R.color.smallButtonTextOnWhite;
    public static final int textOnPrimary = R.color.textOnPrimary;
    public static final int toolbarIconTint = R.color.toolbarIconTint;

    private CellConstants() {
    }
}
