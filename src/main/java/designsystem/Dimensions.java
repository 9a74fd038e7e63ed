/*
 * The fields hold resource ids, not sizes, so each one must be resolved through Resources, for
 * example with getDimensionPixelSize, to get a value. The private constructor keeps the class from
 * being instantiated.
 */
package designsystem;

import com.melletix.R;

/**
 * The design system's dimensions the buttons and cards read.
 */
public final class Dimensions {

    public static final int buttonMinHeight = R.dimen.buttonMinHeight;
    public static final int cardCornerRadius = R.dimen.cardCornerRadius;
    public static final int cardElevation = R.dimen.cardElevation;
    public static final int cardElevationPreQ = R.dimen.cardElevationPreQ;
    public static final int defaultTextSize = R.dimen.defaultTextSize;
    public static final int emptyStateTextSize = R.dimen.emptyStateTextSize;

    private Dimensions() {
    }
}
