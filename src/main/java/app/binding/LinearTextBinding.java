/*
 * Declares an abstract data-binding class that exposes a container layout and two text views;
 * subclasses supply these views, and the base class receives the binding component, root and
 * observed field count.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LinearTextBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView title;

    protected LinearTextBinding(Object _bindingComponent, View _root,
            int _localFieldCount, LinearLayout container, TextView subtitle,
            TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.subtitle = subtitle;
        this.title = title;
    }
}
