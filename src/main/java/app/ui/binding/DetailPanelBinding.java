/*
 * Binds the Layout2.detailPanel layout, a ConstraintLayout root holding a title, two LinearLayout
 * rows, four image views and two text views. It also binds three more views that are looked up
 * through com.melletix.R ids. inflate creates the layout detached, optionally adds it to parent,
 * and hands the root to bind. bind first resolves the nine app.ui.theme.Id views in a labelled
 * block that records the current id. It then resolves the three com.melletix.R views, each with
 * its own throw, and builds the binding only when all twelve exist.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.theme.Id;
import app.ui.theme.Layout2;

public final class DetailPanelBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

  public final android.widget.ImageView moreIcon;

  public final android.widget.ImageView icon;

  public final android.widget.TextView actionText;

    @NonNull
    public final AppCompatTextView title;

    @NonNull
    public final LinearLayout leftRow;

    @NonNull
    public final AppCompatImageView leftIcon;

    @NonNull
    public final AppCompatImageView rightIcon;

    @NonNull
    public final LinearLayout rightRow;

    @NonNull
    public final AppCompatTextView valueText;

    @NonNull
    public final AppCompatImageView topIcon;

    @NonNull
    public final AppCompatImageView bottomIcon;

    @NonNull
    public final AppCompatTextView footerText;

    private DetailPanelBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView title,
                              @NonNull LinearLayout leftRow, @NonNull AppCompatImageView leftIcon,
                              @NonNull AppCompatImageView rightIcon, @NonNull LinearLayout rightRow,
                              @NonNull AppCompatTextView valueText, @NonNull AppCompatImageView topIcon,
                              @NonNull AppCompatImageView bottomIcon, @NonNull AppCompatTextView footerText, android.widget.TextView actionText, android.widget.ImageView icon, android.widget.ImageView moreIcon) {
    this.moreIcon = moreIcon;
    this.icon = icon;
    this.actionText = actionText;
        this.rootView = rootView;
        this.title = title;
        this.leftRow = leftRow;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.rightRow = rightRow;
        this.valueText = valueText;
        this.topIcon = topIcon;
        this.bottomIcon = bottomIcon;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailPanelBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
                                             boolean attachToParent) {
        // parent only lends layout params at inflation. With attachToParent true, a null parent
        // makes addView throw.
        View root = inflater.inflate(Layout2.detailPanel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailPanelBinding bind(@NonNull View rootView) {
        // id is set before each of the nine Id lookups, so a break carries the missing view's id
        // to the final throw. For example, if title through valueText are found but Id.image is
        // not, the message names Id.image and the later lookups are skipped.
        int id;
        missingId: {
            id = Id.detailTitle;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = Id.leftRow;
            LinearLayout leftRow = ViewBindings.findChildViewById(rootView, id);
            if (leftRow == null) {
                break missingId;
            }

            id = Id.leftIcon;
            AppCompatImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = Id.rightIcon;
            AppCompatImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = Id.rightRow;
            LinearLayout rightRow = ViewBindings.findChildViewById(rootView, id);
            if (rightRow == null) {
                break missingId;
            }

            id = Id.valueText;
            AppCompatTextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            // topIcon is read from Id.image, and footerText (below) from Id.titleText.
            id = Id.image;
            AppCompatImageView topIcon = ViewBindings.findChildViewById(rootView, id);
            if (topIcon == null) {
                break missingId;
            }

            id = Id.bottomIcon;
            AppCompatImageView bottomIcon = ViewBindings.findChildViewById(rootView, id);
            if (bottomIcon == null) {
                break missingId;
            }

            id = Id.titleText;
            AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // These three lookups do not update id, and each throws its own NullPointerException
            // with its own resource name. They run only after all nine Id views are found, so a
            // layout missing both Id.leftRow and action_text reports Id.leftRow.
            android.widget.TextView actionText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.melletix.R.id.action_text);
            if (actionText == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(com.melletix.R.id.action_text)));
            }
            android.widget.ImageView icon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.melletix.R.id.icon);
            if (icon == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(com.melletix.R.id.icon)));
            }
            android.widget.ImageView moreIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.melletix.R.id.more_icon);
            if (moreIcon == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(com.melletix.R.id.more_icon)));
            }
            // The last three arguments go in as actionText, icon, moreIcon to match the
            // constructor's parameter order. Swapping the two ImageViews would still compile but
            // bind them to the wrong fields. The root cast here throws ClassCastException for a
            // non-ConstraintLayout root, after all twelve lookups.
            return new DetailPanelBinding((ConstraintLayout) rootView, title, leftRow, leftIcon,
                rightIcon, rightRow, valueText, topIcon, bottomIcon, footerText, actionText, icon, moreIcon);
        }

        // Reached when a required view is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
