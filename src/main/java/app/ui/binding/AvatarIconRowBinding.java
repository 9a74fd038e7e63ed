/*
 * Binds the Layout2.avatarIconRow layout, whose ConstraintLayout root also serves as the container
 * field. The root holds a header text, an avatar icon, two more text views and an action text
 * view. inflate follows the detached-then-optional-addView path and passes the new root to bind.
 * bind resolves the app.ui.theme.Id views through a labelled block that records the current id. It
 * resolves the action view separately, through com.melletix.R.id.action.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.bluerocket.view.avatars.AvatarIcon;

import app.ui.theme.Id;
import app.ui.theme.Layout2;

public final class AvatarIconRowBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

  public final android.widget.TextView action;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AvatarIcon icon;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final AppCompatTextView firstText;

    @NonNull
    public final AppCompatTextView secondText;

    private AvatarIconRowBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull AppCompatTextView titleText,
                                 @NonNull AvatarIcon icon,
                                 @NonNull ConstraintLayout container,
                                 @NonNull AppCompatTextView firstText,
                                 @NonNull AppCompatTextView secondText, android.widget.TextView action) {
    this.action = action;
        this.rootView = rootView;
        this.titleText = titleText;
        this.icon = icon;
        this.container = container;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AvatarIconRowBinding inflate(@NonNull LayoutInflater inflater,
                                               ViewGroup parent,
                                               boolean attachToParent) {
        // parent only supplies layout params here. With attachToParent true it must be non-null or
        // addView throws.
        View root = inflater.inflate(Layout2.avatarIconRow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AvatarIconRowBinding bind(@NonNull View rootView) {
        // id tracks the current lookup, so the shared throw at the end names whichever required
        // view was missing first.
        int id;
        missingId: {
            // titleText is read from Id.headerText, firstText from Id.labelText and secondText
            // from Id.titleText.
            id = Id.headerText;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = Id.avatar;
            AvatarIcon icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            // The root view doubles as the container.
            ConstraintLayout container = (ConstraintLayout) rootView;

            // The container cast just above needs no lookup. A root that is not a ConstraintLayout
            // fails there with ClassCastException, after the header and avatar lookups have
            // succeeded.
            id = Id.labelText;
            AppCompatTextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = Id.titleText;
            AppCompatTextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            // This lookup sits outside the id-tracking pattern and throws its own
            // NullPointerException naming com.melletix.R.id.action, so id is not updated for it.
            // It runs only after the four earlier views are found.
            android.widget.TextView action = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.melletix.R.id.action);
            if (action == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(com.melletix.R.id.action)));
            }
            // The root is cast again for the rootView field, so rootView and container end up as
            // the same object.
            return new AvatarIconRowBinding((ConstraintLayout) rootView, titleText, icon, container,
                firstText, secondText, action);
        }

        // Reached when a required view is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
