/*
 * Inflates or binds fragment_galvo_ria_order_fee and exposes its root together with the child
 * whose id is action. Every path to an instance passes through bind, which either finds that child
 * or throws, so action is never null on a built binding.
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

/** View binding for layout fragment_galvo_ria_order_fee: the views its screen reads. */
public final class FragmentGalvoRiaOrderFeeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Plain View type; any widget with this id is accepted.
   */
  @NonNull
  public final android.view.View action;

  private FragmentGalvoRiaOrderFeeBinding(@NonNull View rootView, @NonNull android.view.View action) {
    this.rootView = rootView;
    this.action = action;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGalvoRiaOrderFeeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGalvoRiaOrderFeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_galvo_ria_order_fee, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGalvoRiaOrderFeeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action;
      // The generic return type is inferred from this variable, and null here means no view below
      // the root has the id.
      android.view.View action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      return new FragmentGalvoRiaOrderFeeBinding(rootView, action);
    }
    // Turns the numeric id into its resource name so the exception message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
