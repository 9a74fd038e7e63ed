/*
 * Holds typed references to two LinearLayouts: one found under Id.linearLayout and one under
 * R.id.fast_selector_layout. bind throws NullPointerException naming the first missing ID. inflate
 * attaches the layout to a required parent and binds that parent as the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.theme.Id;
import app.ui.theme.Layout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LinearBinding implements ViewBinding {
    @NonNull
    private final View rootView;

  public final android.widget.LinearLayout fastSelectorLayout;

    @NonNull
    public final LinearLayout layout;

    private LinearBinding(
            @NonNull View rootView,
            @NonNull LinearLayout layout, android.widget.LinearLayout fastSelectorLayout) {
    this.fastSelectorLayout = fastSelectorLayout;
        this.rootView = rootView;
        this.layout = layout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LinearBinding bind(@NonNull View rootView) {
        int id;
        // id is set before the lookup, so a break carries it to the message below. The R.id lookup
        // throws with its own name instead.
        missingId:
        {
            id = Id.linearLayout;
            LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
            if (layout == null) {
                break missingId;
            }

            android.widget.LinearLayout fastSelectorLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.melletix.R.id.fast_selector_layout);
            if (fastSelectorLayout == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(com.melletix.R.id.fast_selector_layout)));
            }
            return new LinearBinding(rootView, layout, fastSelectorLayout);
        }
        // Only reached when Id.linearLayout is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LinearBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the layout to parent and returns parent, so bind
        // searches parent and getRoot returns parent. This is why parent is checked for null
        // above.
        inflater.inflate(Layout.linear, parent);
        return bind(parent);
    }
}
