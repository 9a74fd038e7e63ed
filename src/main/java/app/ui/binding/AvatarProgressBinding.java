/*
 * Binds the Layout2.avatarProgress layout, a ConstraintLayout root holding an Avatar, a
 * StatusLabel, a ProgressBarAmount and two text views. inflate creates the layout without
 * attaching, adds it to parent only when attachToParent is true, and passes the root to bind. bind
 * looks each view up by id in a fixed order. It returns a binding only when all five are present,
 * and otherwise throws naming the first id that failed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.bluerocket.view.avatars.Avatar;
import com.melletix.bluerocket.view.rewards_promos.ProgressBarAmount;
import com.melletix.bluerocket.view.status.StatusLabel;

import app.ui.theme.Id;
import app.ui.theme.Layout2;

public final class AvatarProgressBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Avatar avatar;

    @NonNull
    public final StatusLabel statusLabel;

    @NonNull
    public final ProgressBarAmount progressAmount;

    @NonNull
    public final AppCompatTextView firstText;

    @NonNull
    public final AppCompatTextView secondText;

    private AvatarProgressBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull Avatar avatar,
                                  @NonNull StatusLabel statusLabel,
                                  @NonNull ProgressBarAmount progressAmount,
                                  @NonNull AppCompatTextView firstText,
                                  @NonNull AppCompatTextView secondText) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.statusLabel = statusLabel;
        this.progressAmount = progressAmount;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AvatarProgressBinding inflate(@NonNull LayoutInflater inflater,
                                                ViewGroup parent,
                                                boolean attachToParent) {
        // Passing parent with attachToParent false lets the inflater build layout params from
        // parent while deferring attachment. A null parent is allowed unless attachToParent is
        // true, in which case parent.addView throws.
        View root = inflater.inflate(Layout2.avatarProgress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AvatarProgressBinding bind(@NonNull View rootView) {
        // Holds the id being looked up. A break jumps past the return with id still set to the
        // view that was not found, e.g. Id.progressAmount if only the first two views exist.
        int id;
        missingId: {
            // The Avatar field is read from Id.image.
            id = Id.image;
            Avatar avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = Id.statusLabel;
            StatusLabel statusLabel = ViewBindings.findChildViewById(rootView, id);
            if (statusLabel == null) {
                break missingId;
            }

            id = Id.progressAmount;
            ProgressBarAmount progressAmount = ViewBindings.findChildViewById(rootView, id);
            if (progressAmount == null) {
                break missingId;
            }

            // firstText comes from Id.subtitleText and secondText from Id.titleText, so the field
            // names do not follow the id names.
            id = Id.subtitleText;
            AppCompatTextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = Id.titleText;
            AppCompatTextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            // The root is cast only after every lookup succeeds. A root that is not a
            // ConstraintLayout therefore fails here with ClassCastException rather than with the
            // missing-view message.
            return new AvatarProgressBinding((ConstraintLayout) rootView, avatar, statusLabel,
                progressAmount, firstText, secondText);
        }

        // Reached when a required view is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
