/*
 * Exposes the app's R.styleable attribute arrays as static fields of a class that cannot be
 * instantiated. Each field holds the same array object as its R entry, not a copy, so a write into
 * one shows in the other.
 */
package app.res;

import com.melletix.R;

/**
 * The attribute arrays of the app's own views; the views read them by position.
 */
public final class StyleableAttrIds {

    public static final int[] AmountDisplayerView = R.styleable.AmountDisplayerView;
    public static final int[] AnimatedTextArrowView = R.styleable.AnimatedTextArrowView;
    public static final int[] BankAccountView = R.styleable.BankAccountView;
    public static final int[] CustomViewfinderView = R.styleable.CustomViewfinderView;
    public static final int[] PermissionButton = R.styleable.PermissionButton;
    public static final int[] SettingsView = R.styleable.SettingsView;
    public static final int[] StatusView = R.styleable.StatusView;
    public static final int[] TransactionDetailRowView = R.styleable.TransactionDetailRowView;
    public static final int[] textWithLogoButton = R.styleable.textWithLogoButton;
    public static final int[] verseInputButton = R.styleable.verseInputButton;

    private StyleableAttrIds() {
    }
}
