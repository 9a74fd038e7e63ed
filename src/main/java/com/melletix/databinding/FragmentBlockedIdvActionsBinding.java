/*
 * Wraps the view tree of layout fragment_blocked_idv_actions and keeps five of its views as
 * fields, from an illustration and two actions to a toolbar. Callers get an instance from inflate,
 * which inflates and forwards to bind, or from bind directly on an existing tree. bind resolves
 * the ids one after another. It either returns the holder with all five set or throws on the first
 * missing one.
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

/** View binding for layout fragment_blocked_idv_actions: the views its screen reads. */
public final class FragmentBlockedIdvActionsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * All view fields are public and final and are set once in the constructor, and bind's checks
   * ensure none of them is null.
   */
  @NonNull
  public final com.melletix.bluerocket.view.info_communication.InformationIllustration informationIllustration;

  @NonNull
  public final android.view.View moreInfo;

  @NonNull
  public final com.melletix.bluerocket.view.buttons.CTAButton primaryAction;

  @NonNull
  public final android.widget.TextView secondaryAction;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  private FragmentBlockedIdvActionsBinding(@NonNull View rootView, @NonNull com.melletix.bluerocket.view.info_communication.InformationIllustration informationIllustration, @NonNull android.view.View moreInfo, @NonNull com.melletix.bluerocket.view.buttons.CTAButton primaryAction, @NonNull android.widget.TextView secondaryAction, @NonNull androidx.appcompat.widget.Toolbar toolbar) {
    this.rootView = rootView;
    this.informationIllustration = informationIllustration;
    this.moreInfo = moreInfo;
    this.primaryAction = primaryAction;
    this.secondaryAction = secondaryAction;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlockedIdvActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlockedIdvActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the inflated view instead of parent depends on attachToRoot being false here. The
    // optional addView then attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_blocked_idv_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlockedIdvActionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.information_illustration;
      // Each lookup assigns to the declared field type through a generic call, so a view of
      // another class under the id fails with ClassCastException rather than returning null.
      com.melletix.bluerocket.view.info_communication.InformationIllustration informationIllustration = ViewBindings.findChildViewById(rootView, id);
      if (informationIllustration == null) {
        break missingId;
      }

      id = R.id.more_info;
      android.view.View moreInfo = ViewBindings.findChildViewById(rootView, id);
      if (moreInfo == null) {
        break missingId;
      }

      id = R.id.primary_action;
      com.melletix.bluerocket.view.buttons.CTAButton primaryAction = ViewBindings.findChildViewById(rootView, id);
      if (primaryAction == null) {
        break missingId;
      }

      id = R.id.secondary_action;
      android.widget.TextView secondaryAction = ViewBindings.findChildViewById(rootView, id);
      if (secondaryAction == null) {
        break missingId;
      }

      id = R.id.toolbar;
      androidx.appcompat.widget.Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentBlockedIdvActionsBinding(rootView, informationIllustration, moreInfo, primaryAction, secondaryAction, toolbar);
    }
    // Only reached through a break, so id names the first view whose lookup returned null. Callers
    // handling a layout without this view should expect NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
