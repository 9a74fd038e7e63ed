/*
 * Binds the views of the layout Layout2.textInput: a label, an image and a Material text input
 * view with its TextInputLayout. inflate creates the layout and calls bind. bind looks up the four
 * children in order and stops at the first one missing, with a NullPointerException naming its
 * resource. The root is cast to ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.ui.theme.Id;
import app.ui.theme.Layout2;

public final class TextInputBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final TextInputEditText input;

    public final TextInputLayout inputLayout;

    public final AppCompatTextView label;

    public final AppCompatImageView image;

    /**
     * Private; bind is the only caller and passes the views in this parameter order, not in lookup
     * order.
     */
    private TextInputBinding(ConstraintLayout rootView, TextInputEditText input,
            TextInputLayout inputLayout, AppCompatTextView label, AppCompatImageView image) {
        this.rootView = rootView;
        this.input = input;
        this.inputLayout = inputLayout;
        this.label = label;
        this.image = image;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TextInputBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the parent gives layout params only. The view is added to it
        // below when attachToParent is true.
        View root = inflater.inflate(Layout2.textInput, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextInputBinding bind(@NonNull View rootView) {
        // Records the id under lookup. If the label and image are found but Id.input is not, id
        // equals Id.input when the block is left.
        int id;
        missingId: {
            // Lookups run label, image, input, then input layout, so a missing label is reported
            // even when later views are also absent.
            id = Id.inputLabel;
            AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = Id.image;
            AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = Id.input;
            TextInputEditText input = ViewBindings.findChildViewById(rootView, id);
            if (input == null) {
                break missingId;
            }

            id = Id.inputLayout;
            TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            // Reached only when all four views were found. A root of another type fails the cast
            // here.
            return new TextInputBinding((ConstraintLayout) rootView, input, inputLayout, label, image);
        }
        // Runs only after a break, naming the id whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
