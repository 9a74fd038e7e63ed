/*
 * Inflates row_rewards rooted at a ConstraintLayout and binds its single required rewards_button.
 * inflate always goes through bind, so a layout without that view fails with a
 * NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melletix.R;
import com.melletix.bluerocket.view.contentcards.Announcement;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RewardsRowBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final Announcement rewardsButton;

  private RewardsRowBinding(ConstraintLayout rootView, Announcement rewardsButton) {
    this.rootView = rootView;
    this.rewardsButton = rewardsButton;
  }

  public static RewardsRowBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.rewards_button;
      Announcement rewardsButton = ViewBindings.findChildViewById(rootView, id);
      if (rewardsButton == null) {
        break missingId;
      }

      return new RewardsRowBinding((ConstraintLayout) rootView, rewardsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static RewardsRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // false lets the parent supply layout params for the root without attaching it; addView
    // attaches it only when asked. attachToParent set to true therefore needs a non-null parent,
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.row_rewards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
