/*
 * Binds a single text view from the Layout2.label layout. inflate adds the layout directly into a
 * required parent and binds against that parent, so getRoot returns the parent. bind throws a
 * NullPointerException naming Id.labelText when the view is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.theme.Id;
import app.ui.theme.Layout2;

public final class LabelBinding implements ViewBinding {

    @NonNull
    private final View rootView;

    @NonNull
    public final AppCompatTextView text;

    private LabelBinding(@NonNull View rootView, @NonNull AppCompatTextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LabelBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A null parent is rejected with the message "parent" before inflating, because the views
        // are attached to parent and bind searches it.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(Layout2.label, parent);
        return bind(parent);
    }

    @NonNull
    public static LabelBinding bind(@NonNull View rootView) {
        int id;
        // With only one lookup, a break always leaves id equal to Id.labelText.
        missingId: {
            id = Id.labelText;
            AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
            if(text == null) {
                break missingId;
            }

            return new LabelBinding(rootView, text);
        }

        // Reached when a required view is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
