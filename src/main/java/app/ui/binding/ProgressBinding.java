/*
 * Binds the LinearProgressIndicator of the Layout2.progress layout. inflate adds the layout
 * directly into a required parent and binds against that parent, so getRoot returns the parent.
 * bind throws a NullPointerException naming Id.progressIndicator when the indicator is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import app.ui.theme.Id;
import app.ui.theme.Layout2;

public final class ProgressBinding implements ViewBinding {

    @NonNull
    private final View rootView;

    @NonNull
    public final LinearProgressIndicator indicator;

    private ProgressBinding(@NonNull View rootView, @NonNull LinearProgressIndicator indicator) {
        this.rootView = rootView;
        this.indicator = indicator;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Rejects null up front with "parent", since the layout is attached to parent and parent
        // is what bind searches.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(Layout2.progress, parent);
        return bind(parent);
    }

    @NonNull
    public static ProgressBinding bind(@NonNull View rootView) {
        int id;
        // Only one view is required, so a break always reports Id.progressIndicator. A view with
        // that id but of another type fails with ClassCastException instead.
        missingId: {
            id = Id.progressIndicator;
            LinearProgressIndicator indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            return new ProgressBinding(rootView, indicator);
        }

        // Reached when a required view is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
