/*
 * Binds a row layout whose ConstraintLayout root holds an avatar icon, a title, a description and
 * a separator view. inflate creates the tree from R.layout.row_referral_step and calls bind. bind
 * checks the four children in order and throws naming the first absent one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.avatars.AvatarIcon;

public final class ReferralStepBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Points at the root itself, the same object getRoot returns, because bind casts the root rather
   * than looking it up.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView description;

  @NonNull
  public final AvatarIcon icon;

  /**
   * Typed as plain View, so a view of any class with id separator satisfies the lookup.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final TextView title;

  private ReferralStepBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull TextView description, @NonNull AvatarIcon icon,
      @NonNull View separator, @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.description = description;
    this.icon = icon;
    this.separator = separator;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReferralStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view to parent afterwards; with attachToParent true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.row_referral_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReferralStepBinding bind(@NonNull View rootView) {
    // The cast runs before the lookups, so a root of another type throws ClassCastException
    // without any missing-id check.
    ConstraintLayout content = (ConstraintLayout) rootView;

    int id;
    // Leaves the block with the id of the first missing view.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      AvatarIcon icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ReferralStepBinding((ConstraintLayout) rootView, content, description, icon,
          separator, title);
    }
    // For example, a row lacking only its separator passes description and icon, breaks with id at
    // R.id.separator, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
