/*
 * Holds R.style ids for nav-bar icons, text and titles and for full-screen and part-screen
 * feedback descriptions. They are applied with TextView.setTextAppearance or passed as a default
 * style when a view is built.
 */
package app.ui.theme;

import com.melletix.R;

/**
 * The text styles of the design-system views.
 */
public final class TextStyles {

    public static final int FeedbackText_Description_FullScreen = R.style.FeedbackText_Description_FullScreen;
    public static final int FeedbackText_Description_PartScreen = R.style.FeedbackText_Description_PartScreen;
    public static final int navBarIconStyle = R.style.navBarIconStyle;
    public static final int navBarTextStyle = R.style.navBarTextStyle;
    public static final int navBarTitleCenterStyle = R.style.navBarTitleCenterStyle;
    public static final int navBarTitleLeftStyle = R.style.navBarTitleLeftStyle;

    private TextStyles() {
    }
}
