/*
 * Binds an already inflated ConstraintLayout to seven required child views and exposes them as
 * final fields. The static bind method looks up each child by id in a fixed order. It keeps the id
 * of the current lookup in a local, so the first child that can't be found is named in the
 * exception. The private constructor runs only after every lookup succeeds, so a returned instance
 * never holds a null view.
 */
package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.navbar.NavBar2Level;
import com.melletix.view.TextWithLogoButton;

public final class ActionNavBarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button action;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final NavBar2Level navBar;

    @NonNull
    public final TextWithLogoButton secondaryAction;

    @NonNull
    public final AppCompatTextView subtitle;

    @NonNull
    public final AppCompatTextView subtitleSecondLine;

    @NonNull
    public final AppCompatTextView titleError;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private ActionNavBarBinding(
        @NonNull ConstraintLayout constraintLayout,
        @NonNull Button button,
        @NonNull AppCompatImageView appCompatImageView,
        @NonNull NavBar2Level navBar2Level,
        @NonNull TextWithLogoButton textWithLogoButton,
        @NonNull AppCompatTextView appCompatTextView,
        @NonNull AppCompatTextView appCompatTextView2,
        @NonNull AppCompatTextView appCompatTextView3) {
        rootView = constraintLayout;
        action = button;
        icon = appCompatImageView;
        navBar = navBar2Level;
        secondaryAction = textWithLogoButton;
        subtitle = appCompatTextView;
        subtitleSecondLine = appCompatTextView2;
        titleError = appCompatTextView3;
    }

    @NonNull
    public static ActionNavBarBinding bind(@NonNull View view) {
        // i always holds the id of the lookup in progress, because each step sets it just before
        // searching. For example, if action and icon are found but nav_bar is not, i is still
        // R.id.nav_bar when control falls out of the nested ifs to the throw.
        int i = R.id.action;
        // The cast assumes the layout declares this id with a compatible type. A wrong type throws
        // ClassCastException here, not the NullPointerException below.
        Button button = (Button) ViewBindings.findChildViewById(view, R.id.action);
        if (button != null) {
            i = R.id.icon;
            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.icon);
            if (appCompatImageView != null) {
                i = R.id.nav_bar;
                NavBar2Level navBar2Level = (NavBar2Level) ViewBindings.findChildViewById(view, R.id.nav_bar);
                if (navBar2Level != null) {
                    i = R.id.secondary_action;
                    TextWithLogoButton textWithLogoButton = (TextWithLogoButton) ViewBindings.findChildViewById(view, R.id.secondary_action);
                    if (textWithLogoButton != null) {
                        i = R.id.subtitle;
                        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.subtitle);
                        if (appCompatTextView != null) {
                            i = R.id.subtitle_second_line;
                            AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.subtitle_second_line);
                            if (appCompatTextView2 != null) {
                                i = R.id.title_error;
                                AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.title_error);
                                if (appCompatTextView3 != null) {
                                    // The root is the view that was passed in, cast to
                                    // ConstraintLayout. A root of any other type fails here only
                                    // after all seven children were found.
                                    return new ActionNavBarBinding((ConstraintLayout) view, button, appCompatImageView, navBar2Level, textWithLogoButton, appCompatTextView, appCompatTextView2, appCompatTextView3);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the integer id held
        // in i into its readable resource name for the message.
        throw new NullPointerException(
            "Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same view that was given to bind.
        return rootView;
    }
}
