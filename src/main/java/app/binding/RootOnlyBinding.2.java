/*
 * Wraps a RelativeLayout root that has no child views to look up. bind rejects null with a
 * NullPointerException naming rootView, and it throws ClassCastException for a root that is not a
 * RelativeLayout.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class RootOnlyBinding implements ViewBinding {
    private final RelativeLayout rootView;

    private RootOnlyBinding(RelativeLayout rootView) {
        this.rootView = rootView;
    }

    public static RootOnlyBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new RootOnlyBinding((RelativeLayout) rootView);
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
