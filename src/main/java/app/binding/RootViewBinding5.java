/*
 * Wraps a single view with no child lookups, so bind only checks that the view is not null and
 * getRoot returns that same view.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RootViewBinding5 implements ViewBinding {
    private final View rootView;

    private RootViewBinding5(
        @NonNull View view) {
        this.rootView = view;
    }

    @NonNull
    public static RootViewBinding5 bind(@NonNull View view) {
        if (view != null) {
            return new RootViewBinding5(view);
        }
        throw new NullPointerException("rootView");
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }
}
