/*
 * View and resource helpers: drawables looked up by currency or country code with fallback images,
 * display density and height, theme colors, colored text spans, night-mode switching with its
 * stored preference, and swipe-refresh styling. highlightSubstring resolves its color through
 * getThemeColor and passes one ColorSpanRange to applySpans.
 */
package com.melletix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.preferences.AppPreferences;

import com.melletix.R;

import java.util.Locale;

public class ViewUtils {
    public static int getCurrencyDrawable(Context context, String currencyCode){
        // Locale.ROOT keeps the lowercasing independent of the device locale; "USD" looks up
        // "currency_usd", and an id of 0 means not found and falls back to the generic currency
        // image.
        int drawableRes = FileUtils.getDrawableId(context, "currency_" + currencyCode.toLowerCase(Locale.ROOT));
        if(drawableRes == 0) drawableRes = R.drawable.currency_un;
        return drawableRes;
    }
    public static int getScreenDensityDpi(Context context){
        return context.getResources().getDisplayMetrics().densityDpi;
    }
    public static int getDensityDpi(WindowManager wm){
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.densityDpi;
    }
    public static float getScreenHeight(WindowManager wm){
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
    public static int getFlagDrawable(Context context, String countryCode){
        int drawableRes = FileUtils.getDrawableId(context, "flag_" + countryCode.toLowerCase(Locale.ROOT));
        if(drawableRes == 0) drawableRes = R.drawable.flag__united_nations;
        return drawableRes;
    }
    public static int getThemeColor(Context context, @AttrRes int attrRes) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // The attribute is resolved into typedValue, whose data is then passed as the style to
        // read the same attribute from; -1 comes back when no color is found, which as a color int
        // is opaque white.
        theme.resolveAttribute(attrRes, typedValue, true);
        int colorInt;
        TypedArray arr = context.obtainStyledAttributes(typedValue.data, new int[]{attrRes});
        colorInt = arr.getColor(0, -1);
        // TypedArray instances are pooled, so they are recycled right after reading.
        arr.recycle();
        return colorInt;
    }
    public static boolean isHighDensity(Context context){
        // This is an exact match on DENSITY_HIGH, so any other density, higher ones included,
        // returns false.
        return getScreenDensityDpi(context) == DisplayMetrics.DENSITY_HIGH;
    }
    public static boolean isHighDensityDisplay(WindowManager wm){
        return getDensityDpi(wm) == DisplayMetrics.DENSITY_HIGH;
    }
    /**
     * One foreground color over start to end of a text, end exclusive.
     */
    public static class ColorSpanRange {
        public final int start;
        public final int end;
        public final int color;

        public ColorSpanRange(int start, int end, int color) {
            this.start = start;
            this.end = end;
            this.color = color;
        }
    }
    public static Spannable applySpans(String text, ColorSpanRange... ranges) {
        Spannable spannable = new SpannableString(text);
        // Negative bounds are clamped to 0; EXCLUSIVE_EXCLUSIVE leaves text later inserted at
        // either edge uncolored.
        for(ColorSpanRange range : ranges) {
            spannable.setSpan(new ForegroundColorSpan(range.color),
                    Math.max(0, range.start),
                    Math.max(0, range.end),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        return spannable;
    }
    public static Spannable highlightSubstring(Context context, String text, String substring, @AttrRes int colorRes) {
        // Only the first occurrence is colored: in "Pay 10 EUR", "10" gets the span 4 to 6.
        // colorRes is a theme attribute, resolved by getThemeColor.
        int start = text.indexOf(substring);
        if (start < 0) return new SpannableString(text);
        int end = start + substring.length();
        return applySpans(text,
                new ColorSpanRange(start, end, getThemeColor(context, colorRes))
        );
    }
    public static void applyNightMode(Activity activity, boolean nightMode) {
        AppPreferences prefs = AppPreferences.getInstance();
        // Sets the app-wide default night mode and stores the choice; turning it off also clears
        // the stored night-mode option.
        AppCompatDelegate.setDefaultNightMode(nightMode ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        prefs.setNightMode(nightMode);
        if (!nightMode)
            prefs.setNightModeOption(false);
    }
    public static void styleSwipeRefresh(SwipeRefreshLayout swipe) {
        // The spinner background takes the theme's colorPrimary, the spinner the blue_verse color,
        // and the elevation the bottom bar dimension.
        @ColorInt int cpBgColor = getThemeColor(swipe.getContext(), R.attr.colorPrimary);
        swipe.setSoundEffectsEnabled(true);
        swipe.setProgressBackgroundColorSchemeColor(cpBgColor);
        ViewCompat.setElevation(swipe, swipe.getResources().getDimensionPixelSize(R.dimen.bottom_bar_elevation));
        swipe.setColorSchemeResources(R.color.blue_verse);
    }
}
