/*
 * Holds the five avatar sizes and five badge sizes, XS to XL, as R.dimen ids. Each repeats the id
 * of the same-named field in Dimens, so the two classes give identical sizes.
 */
package app.ui.theme;

import com.melletix.R;

/**
 * The avatar and badge sizes of the design system.
 */
public final class ResourceDimens {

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

    private ResourceDimens() {
    }
}
