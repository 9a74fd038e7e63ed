/*
 * Collects theme attribute ids from R.attr, one per design-system colour role. Unlike the R.color
 * ids in CellConstants and ThemeColors, each value names an attribute whose colour comes from the
 * current theme. It must be resolved through Theme.resolveAttribute or obtainStyledAttributes on a
 * themed Context. Passing one where a colour resource id is expected looks up an unrelated
 * resource.
 */
package app.ui.theme;

import com.melletix.R;

/**
 * The theme attributes that hold the design system's colours.
 */
public final class ColorAttrs {

    /**
     * HIGHLIGHTED_NAME and SECONDARY_TEXT keep their upper-case names from R.attr. They are
     * attributes like the rest.
     */
    public static final int HIGHLIGHTED_NAME = R.attr.HIGHLIGHTED_NAME;
    public static final int SECONDARY_TEXT = R.attr.SECONDARY_TEXT;
    public static final int accent = R.attr.accent;
    public static final int alertColor = R.attr.alertColor;
    public static final int cardBackgroundColor = R.attr.cardBackgroundColor;
    /**
     * ResourceDrawables has a cellBackground drawable with a different id. This one is the theme
     * attribute, and the two are not interchangeable.
     */
    public static final int cellBackground = R.attr.cellBackground;
    public static final int colorActionDefault = R.attr.colorActionDefault;
    public static final int colorActionHighlighted = R.attr.colorActionHighlighted;
    public static final int colorBlocked = R.attr.colorBlocked;
    public static final int colorBlockedTrack = R.attr.colorBlockedTrack;
    public static final int colorHighlighted = R.attr.colorHighlighted;
    public static final int colorInProgress = R.attr.colorInProgress;
    public static final int colorInProgressTrack = R.attr.colorInProgressTrack;
    public static final int colorOnWarning = R.attr.colorOnWarning;
    public static final int colorVerse = R.attr.colorVerse;
    public static final int colorWarning = R.attr.colorWarning;
    public static final int colorWhite = R.attr.colorWhite;
    public static final int dashedLineColor = R.attr.dashedLineColor;
    public static final int descriptionText = R.attr.descriptionText;
    public static final int emptyStateTextColor = R.attr.emptyStateTextColor;
    public static final int grayBackground = R.attr.grayBackground;
    public static final int iconPrimary = R.attr.iconPrimary;
    public static final int onAccent = R.attr.onAccent;
    public static final int pastDashedLineColor = R.attr.pastDashedLineColor;
    public static final int plainIconBackground = R.attr.plainIconBackground;
    public static final int primaryTextColor = R.attr.primaryTextColor;
    public static final int settledBalance = R.attr.settledBalance;
    public static final int textDisabled = R.attr.textDisabled;
    public static final int textPrimary = R.attr.textPrimary;
    public static final int titleText = R.attr.titleText;
    public static final int whiteBackground = R.attr.whiteBackground;
    public static final int whiteIconBackground = R.attr.whiteIconBackground;

    private ColorAttrs() {
    }
}
