/*
 * Gives typed access to the views of the layout Layout2.itemSettings. inflate creates the layout
 * and passes its root to bind. bind runs nine lookups through a labeled block, each recording its
 * id before searching, then two more that throw on their own. The first absent view ends binding
 * with a NullPointerException that names its resource. Field names follow the constructor
 * parameters, not the ids the views are found under. The root must be a ConstraintLayout.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.theme.Id;
import app.ui.theme.Layout2;

public final class ItemSettingsBinding implements ViewBinding {
    private final ConstraintLayout rootView;

  public final android.widget.TextView actionText;

  public final androidx.appcompat.widget.SwitchCompat actionSwitch;

    public final LinearLayout container;

    public final AppCompatImageView icon;

    public final AppCompatTextView label;

    public final AppCompatTextView subtitle;

    public final AppCompatTextView title;

    public final AppCompatImageView arrow;

    public final AppCompatTextView badge;

    public final AppCompatTextView value;

    public final SwitchCompat toggle;

    /**
     * Private; bind is the only caller. Its argument list is positional and ordered differently
     * from the lookups, so a change to this signature must be matched there.
     */
    private ItemSettingsBinding(ConstraintLayout rootView, LinearLayout container,
            AppCompatImageView icon, AppCompatTextView label, AppCompatTextView subtitle,
            AppCompatTextView title, AppCompatImageView arrow, AppCompatTextView badge,
            AppCompatTextView value, SwitchCompat toggle, androidx.appcompat.widget.SwitchCompat actionSwitch, android.widget.TextView actionText) {
    this.actionText = actionText;
    this.actionSwitch = actionSwitch;
        this.rootView = rootView;
        this.container = container;
        this.icon = icon;
        this.label = label;
        this.subtitle = subtitle;
        this.title = title;
        this.arrow = arrow;
        this.badge = badge;
        this.value = value;
        this.toggle = toggle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only contributes layout params here. The view joins it below only when
        // attachToParent is true.
        View root = inflater.inflate(Layout2.itemSettings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSettingsBinding bind(@NonNull View rootView) {
        // Updated before every shared-path lookup so the code after the block can name the
        // failure.
        int id;
        missingId: {
            // Lookups run in this fixed order, and only the first miss is reported. If both the
            // title and the icon are absent, the message names only Id.itemTitle, and the icon is
            // never looked up.
            id = Id.itemTitle;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = Id.itemSubtitle;
            AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = Id.itemSwitch;
            SwitchCompat toggle = ViewBindings.findChildViewById(rootView, id);
            if (toggle == null) {
                break missingId;
            }

            id = Id.labelText;
            AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = Id.itemContainer;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = Id.itemIcon;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = Id.valueText;
            AppCompatTextView value = ViewBindings.findChildViewById(rootView, id);
            if (value == null) {
                break missingId;
            }

            // The view found under Id.image is kept as arrow, and the next one, under Id.caption,
            // as badge.
            id = Id.image;
            AppCompatImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) {
                break missingId;
            }

            id = Id.caption;
            AppCompatTextView badge = ViewBindings.findChildViewById(rootView, id);
            if (badge == null) {
                break missingId;
            }

            // Outside the id tracking: a miss here throws directly with this resource's name.
            androidx.appcompat.widget.SwitchCompat actionSwitch = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.melletix.R.id.action_switch);
            if (actionSwitch == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(com.melletix.R.id.action_switch)));
            }
            android.widget.TextView actionText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.melletix.R.id.action_text);
            if (actionText == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(com.melletix.R.id.action_text)));
            }
            // Reached only when all eleven lookups succeeded. The root is cast here, so a
            // non-ConstraintLayout root fails only after every child was found.
            return new ItemSettingsBinding((ConstraintLayout) rootView, container, icon, label, subtitle, title, arrow, badge, value,
                    toggle, actionSwitch, actionText);
        }
        // Runs only after a break from one of the nine tracked lookups.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
