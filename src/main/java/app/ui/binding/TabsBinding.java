/*
 * Binds the TabLayout of the Layout2.tabs layout. inflate adds the layout straight into a required
 * parent and binds against that parent, so getRoot returns the parent. bind throws a
 * NullPointerException naming Id.tabLayout when no such child exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import app.ui.theme.Id;
import app.ui.theme.Layout2;

public final class TabsBinding implements ViewBinding {

    @NonNull
    private final View rootView;

    @NonNull
    public final TabLayout tabLayout;

    private TabsBinding(@NonNull View rootView, @NonNull TabLayout tabLayout) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static TabsBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A null parent is refused with "parent" because this overload always attaches to and
        // searches the parent.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(Layout2.tabs, parent);
        return bind(parent);
    }

    @NonNull
    public static TabsBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, the exception below can only name Id.tabLayout.
        missingId: {
            id = Id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if(tabLayout == null) {
                break missingId;
            }

            return new TabsBinding(rootView, tabLayout);
        }
        // Missing identifier?
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
