/*
 * Binds a promo code layout rooted in a ConstraintLayout. It holds a code input field, an apply
 * button, a loading indicator, an error container with warning text, a toolbar, a title, a
 * description, an icon and a scroll container. bind looks up all ten children by id and builds the
 * binding only if each is found; otherwise it throws a NullPointerException that names the first
 * missing resource. The resulting fields are final and non-null, so a holder can be kept for the
 * lifetime of the view without further checks.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

public final class PromoCodeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final Button apply;
    @NonNull
    public final TextView description;
    @NonNull
    public final RelativeLayout errorContainer;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final ProgressBar loading;
    /**
     * References the EditText for the code; the binding reads no text from it and attaches no
     * listener.
     */
    @NonNull
    public final EditText promoCode;
    @NonNull
    public final ScrollView scrollContainer;
    @NonNull
    public final TextView title;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView warning;

    private PromoCodeBinding(@NonNull ConstraintLayout rootView, @NonNull Button apply,
            @NonNull TextView description, @NonNull RelativeLayout errorContainer,
            @NonNull ImageView icon, @NonNull ProgressBar loading, @NonNull EditText promoCode,
            @NonNull ScrollView scrollContainer, @NonNull TextView title,
            @NonNull Toolbar toolbar, @NonNull TextView warning) {
        this.rootView = rootView;
        this.apply = apply;
        this.description = description;
        this.errorContainer = errorContainer;
        this.icon = icon;
        this.loading = loading;
        this.promoCode = promoCode;
        this.scrollContainer = scrollContainer;
        this.title = title;
        this.toolbar = toolbar;
        this.warning = warning;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PromoCodeBinding bind(@NonNull View rootView) {
        // id is rewritten before every lookup so that, when a lookup fails and the missingId block
        // is broken out of, it identifies that view. apply is tried first and warning last, which
        // decides which view is reported when several are missing.
        int id;
        missingId: {
            id = R.id.apply;
            Button apply = ViewBindings.findChildViewById(rootView, id);
            if (apply == null) {
                break missingId;
            }

            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.error_container;
            RelativeLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
            if (errorContainer == null) {
                break missingId;
            }

            // Ids such as icon, title and loading are also used by other layouts.
            // findChildViewById searches only beneath this root, so matching ids in other screens
            // do not interfere.
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.loading;
            ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.promo_code;
            EditText promoCode = ViewBindings.findChildViewById(rootView, id);
            if (promoCode == null) {
                break missingId;
            }

            id = R.id.scroll_container;
            ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
            if (scrollContainer == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.warning;
            TextView warning = ViewBindings.findChildViewById(rootView, id);
            if (warning == null) {
                break missingId;
            }

            // Reached only when all ten lookups succeeded; the root must be a ConstraintLayout, or
            // the cast throws ClassCastException.
            return new PromoCodeBinding((ConstraintLayout) rootView, apply, description,
                    errorContainer, icon, loading, promoCode, scrollContainer, title, toolbar, warning);
        }
        // getResourceName maps the failing numeric id back to its resource name, such as
        // package:id/promo_code, for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
