/*
 * Inflates fragment_activate_biometrics and binds two buttons from it, a plain Button and a
 * CTAButton, alongside the root. inflate builds and optionally attaches the tree before calling
 * bind; bind looks the two up in order and throws on the first one absent.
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

/** View binding for layout fragment_activate_biometrics: the views its screen reads. */
public final class FragmentActivateBiometricsBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull
  public final android.widget.Button btnActionSkip;
  @NonNull
  public final com.melletix.bluerocket.view.buttons.CTAButton btnActivate;

  /**
   * Private and reached only from bind after both lookups succeeded, so neither field is null.
   */
  private FragmentActivateBiometricsBinding(@NonNull View rootView, @NonNull android.widget.Button btnActionSkip, @NonNull com.melletix.bluerocket.view.buttons.CTAButton btnActivate) {
    this.rootView = rootView;
    this.btnActionSkip = btnActionSkip;
    this.btnActivate = btnActivate;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivateBiometricsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivateBiometricsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root, so bind searches the right tree.
    View root = inflater.inflate(R.layout.fragment_activate_biometrics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivateBiometricsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the view that was not found.
    missingId: {
      id = R.id.btn_action_skip;
      android.widget.Button btnActionSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnActionSkip == null) {
        break missingId;
      }

      id = R.id.btn_activate;
      com.melletix.bluerocket.view.buttons.CTAButton btnActivate = ViewBindings.findChildViewById(rootView, id);
      if (btnActivate == null) {
        break missingId;
      }

      return new FragmentActivateBiometricsBinding(rootView, btnActionSkip, btnActivate);
    }
    // With btn_action_skip present and btn_activate absent, id is R.id.btn_activate here, and the
    // message ends with its resource name, :id/btn_activate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
