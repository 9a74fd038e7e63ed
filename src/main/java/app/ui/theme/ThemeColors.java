package app.ui.theme;

import com.melletix.R;

/**
 * The design system's fixed colours.
 */
public final class ThemeColors {

    public static final int defaultError = R.color.defaultError;

    private ThemeColors() {
    }
}
