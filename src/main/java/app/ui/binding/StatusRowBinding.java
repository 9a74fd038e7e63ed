/*
 * Exposes the views of the layout Layout2.statusRow through final fields. Its root is a
 * LinearLayout rather than a ConstraintLayout. inflate creates the layout and calls bind. bind
 * runs eight lookups through one labeled block, recording each id before searching. The first miss
 * ends with a NullPointerException naming that id's resource. Field names come from constructor
 * parameters, so a view's field need not match the id it is found under.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.theme.Id;
import app.ui.theme.Layout2;

public final class StatusRowBinding implements ViewBinding {
    /**
     * The root is typed as LinearLayout, and bind casts to that type, so a different root type
     * fails there.
     */
    private final LinearLayout rootView;

    public final AppCompatTextView caption;

    public final LinearLayout footer;

    public final AppCompatImageView image;

    public final LinearLayout row;

    public final AppCompatTextView subtitle;

    public final AppCompatTextView title;

    public final View divider;

    public final AppCompatTextView value;

    /**
     * Private; bind supplies all nine arguments by position. That order differs from the lookup
     * order, so both must be kept in step when editing.
     */
    private StatusRowBinding(LinearLayout rootView, AppCompatTextView caption, LinearLayout footer,
            AppCompatImageView image, LinearLayout row, AppCompatTextView subtitle,
            AppCompatTextView title, View divider, AppCompatTextView value) {
        this.rootView = rootView;
        this.caption = caption;
        this.footer = footer;
        this.image = image;
        this.row = row;
        this.subtitle = subtitle;
        this.title = title;
        this.divider = divider;
        this.value = value;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StatusRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached, with parent used only for layout params; it is added to parent only
        // when attachToParent is true.
        View root = inflater.inflate(Layout2.statusRow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StatusRowBinding bind(@NonNull View rootView) {
        // Holds the id being looked up. If the views under Id.labelText and Id.valueText exist but
        // Id.row does not, the message names Id.row.
        int id;
        missingId: {
            // The view under Id.labelText is kept as title, the one under Id.valueText as
            // subtitle, and the one under Id.rowValue as value.
            id = Id.labelText;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = Id.valueText;
            AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = Id.row;
            LinearLayout row = ViewBindings.findChildViewById(rootView, id);
            if (row == null) {
                break missingId;
            }

            id = Id.rowValue;
            AppCompatTextView value = ViewBindings.findChildViewById(rootView, id);
            if (value == null) {
                break missingId;
            }

            id = Id.image;
            AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = Id.divider;
            // Declared as View, so any view type carrying this id satisfies the lookup.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = Id.footer;
            LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            id = Id.caption;
            AppCompatTextView caption = ViewBindings.findChildViewById(rootView, id);
            if (caption == null) {
                break missingId;
            }

            // Reached only after all eight lookups succeeded. The cast to LinearLayout happens
            // last.
            return new StatusRowBinding((LinearLayout) rootView, caption, footer, image, row, subtitle, title, divider,
                    value);
        }
        // Only reached through a break, so id is the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
