/*
 * Holds typed references to the button row's label, button and detail views, under a
 * ConstraintLayout root. bind finds them by ID and throws NullPointerException naming the first
 * one missing. inflate creates a detached row, adds it to parent only when asked, and binds the
 * row itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melletix.bluerocket.view.buttons.SmallButton;

import app.ui.theme.Id;
import app.ui.theme.Layout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ButtonRowBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SmallButton actionButton;

    @NonNull
    public final AppCompatTextView detailText;

    @NonNull
    public final AppCompatTextView titleText;

    private ButtonRowBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView titleText,
            @NonNull SmallButton actionButton,
            @NonNull AppCompatTextView detailText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.detailText = detailText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The root is cast to ConstraintLayout only when the binding is built. A root of another class
     * throws ClassCastException after all three lookups pass.
     */
    @NonNull
    public static ButtonRowBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Id.label fills titleText, and Id.button below fills actionButton. id is set before
            // each lookup, so a break keeps the failing ID.
            id = Id.label;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = Id.button;
            SmallButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = Id.detail;
            AppCompatTextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            return new ButtonRowBinding((ConstraintLayout) rootView, titleText, actionButton,
                    detailText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ButtonRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When parent is passed with attachToRoot false, it supplies layout parameters without
        // attaching the row, and addView then attaches the row only on request. A true flag with a
        // null parent throws at addView.
        View root = inflater.inflate(Layout.buttonRow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
