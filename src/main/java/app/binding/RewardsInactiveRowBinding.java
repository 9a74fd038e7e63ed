/*
 * Builds or binds a ConstraintLayout row that holds a SmallButton and five Avatar views. inflate
 * creates the row from its layout, attaches it to the parent only on request, and then passes it
 * to bind. bind finds the six children by id and either stores them or throws, naming the first
 * absent id. bind can also be called directly on a row view that already exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.avatars.Avatar;
import com.melletix.bluerocket.view.buttons.SmallButton;

public final class RewardsInactiveRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the view with id button, and avatar1 to avatar5 come from icon1 to icon5, so the
   * field names differ from the ids.
   */
  @NonNull
  public final SmallButton claimButton;

  @NonNull
  public final Avatar avatar1;

  @NonNull
  public final Avatar avatar2;

  @NonNull
  public final Avatar avatar3;

  @NonNull
  public final Avatar avatar4;

  @NonNull
  public final Avatar avatar5;

  private RewardsInactiveRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull SmallButton claimButton, @NonNull Avatar avatar1, @NonNull Avatar avatar2,
      @NonNull Avatar avatar3, @NonNull Avatar avatar4, @NonNull Avatar avatar5) {
    this.rootView = rootView;
    this.claimButton = claimButton;
    this.avatar1 = avatar1;
    this.avatar2 = avatar2;
    this.avatar3 = avatar3;
    this.avatar4 = avatar4;
    this.avatar5 = avatar5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardsInactiveRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the inflater take layout parameters
    // from the parent while the row stays detached; a null parent is allowed when attachToParent
    // is false.
    View root = inflater.inflate(R.layout.row_rewards_inactive, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a row that lacks a child view is already in the parent
    // when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static RewardsInactiveRowBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.button;
      SmallButton claimButton = ViewBindings.findChildViewById(rootView, id);
      if (claimButton == null) {
        break missingId;
      }

      id = R.id.icon1;
      Avatar avatar1 = ViewBindings.findChildViewById(rootView, id);
      if (avatar1 == null) {
        break missingId;
      }

      id = R.id.icon2;
      Avatar avatar2 = ViewBindings.findChildViewById(rootView, id);
      if (avatar2 == null) {
        break missingId;
      }

      id = R.id.icon3;
      Avatar avatar3 = ViewBindings.findChildViewById(rootView, id);
      if (avatar3 == null) {
        break missingId;
      }

      id = R.id.icon4;
      Avatar avatar4 = ViewBindings.findChildViewById(rootView, id);
      if (avatar4 == null) {
        break missingId;
      }

      id = R.id.icon5;
      Avatar avatar5 = ViewBindings.findChildViewById(rootView, id);
      if (avatar5 == null) {
        break missingId;
      }

      return new RewardsInactiveRowBinding((ConstraintLayout) rootView, claimButton, avatar1,
          avatar2, avatar3, avatar4, avatar5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
