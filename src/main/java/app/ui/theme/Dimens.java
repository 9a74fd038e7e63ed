/*
 * Collects dimension resource ids from R.dimen for avatar and badge sizes, margins and nav-bar and
 * header measures. Each value is an id: Resources.getDimension or getDimensionPixelSize turns it
 * into a size for the current density.
 */
package app.ui.theme;

import com.melletix.R;

/**
 * The design system's dimensions.
 */
public final class Dimens {

    /**
     * These ten avatar and badge fields hold the same R.dimen ids as the fields of the same name
     * in ResourceDimens, so either class gives the same size.
     */
    public static final int avatarSizeL = R.dimen.avatarSizeL;
    public static final int avatarSizeM = R.dimen.avatarSizeM;
    public static final int avatarSizeS = R.dimen.avatarSizeS;
    public static final int avatarSizeXl = R.dimen.avatarSizeXl;
    public static final int avatarSizeXs = R.dimen.avatarSizeXs;
    public static final int badgeSizeL = R.dimen.badgeSizeL;
    public static final int badgeSizeM = R.dimen.badgeSizeM;
    public static final int badgeSizeS = R.dimen.badgeSizeS;
    public static final int badgeSizeXl = R.dimen.badgeSizeXl;
    public static final int badgeSizeXs = R.dimen.badgeSizeXs;
    public static final int blockMargin = R.dimen.blockMargin;
    public static final int fullScreenMargin = R.dimen.fullScreenMargin;
    public static final int headerMinHeight = R.dimen.headerMinHeight;
    public static final int headerWithImageMinHeight = R.dimen.headerWithImageMinHeight;
    public static final int navBarIconMargin = R.dimen.navBarIconMargin;
    public static final int navBarTitleTextSize = R.dimen.navBarTitleTextSize;
    public static final int partScreenMargin = R.dimen.partScreenMargin;

    private Dimens() {
    }
}
