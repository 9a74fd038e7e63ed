/*
 * Wraps the fragment_reward_claimend layout in an object with references to a close button, two
 * action views, a title and the root. The inflate overloads create the tree, and bind checks each
 * of the four ids in order. It constructs the object only when all are found; otherwise it throws,
 * naming the first id it could not resolve.
 */
package com.melletix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

/** View binding for layout fragment_reward_claimend: the views its screen reads. */
public final class FragmentRewardClaimendBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final android.widget.Button closeButton;

  @NonNull
  public final android.view.View inviteAction;

  @NonNull
  public final android.view.View shareAction;

  @NonNull
  public final android.widget.TextView title;

  /**
   * Arguments arrive in the same order bind resolves them, and each is stored once in a final
   * field.
   */
  private FragmentRewardClaimendBinding(@NonNull View rootView, @NonNull android.widget.Button closeButton, @NonNull android.view.View inviteAction, @NonNull android.view.View shareAction, @NonNull android.widget.TextView title) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.inviteAction = inviteAction;
    this.shareAction = shareAction;
    this.title = title;
  }

  /**
   * Returns the same view object that was inflated or passed to bind. The four public fields point
   * into this tree, so they describe whatever is shown when this root is displayed.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRewardClaimendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRewardClaimendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_reward_claimend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRewardClaimendBinding bind(@NonNull View rootView) {
    int id;
    // If close_button is absent, the first check breaks out with id still set to
    // R.id.close_button. The other three lookups are skipped, and that id is the one reported.
    missingId: {
      id = R.id.close_button;
      android.widget.Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.invite_action;
      android.view.View inviteAction = ViewBindings.findChildViewById(rootView, id);
      if (inviteAction == null) {
        break missingId;
      }

      id = R.id.share_action;
      android.view.View shareAction = ViewBindings.findChildViewById(rootView, id);
      if (shareAction == null) {
        break missingId;
      }

      id = R.id.title;
      android.widget.TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentRewardClaimendBinding(rootView, closeButton, inviteAction, shareAction, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
