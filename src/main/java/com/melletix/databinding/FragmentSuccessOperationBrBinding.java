/*
 * Exposes the three views of the fragment_success_operation_br layout as typed final fields: an
 * illustration and two CTA buttons. Both inflate overloads end in bind, which looks up each view
 * by id under the root and builds the holder only when all three are found. Otherwise it throws
 * naming the first missing id.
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

/** View binding for layout fragment_success_operation_br: the views its screen reads. */
public final class FragmentSuccessOperationBrBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final com.melletix.bluerocket.view.info_communication.InformationIllustration illustration;

  /**
   * Shares the CTAButton type with secondaryButton, so a swapped constructor argument would
   * compile.
   */
  @NonNull
  public final com.melletix.bluerocket.view.buttons.CTAButton primaryButton;

  @NonNull
  public final com.melletix.bluerocket.view.buttons.CTAButton secondaryButton;

  /**
   * Argument order must match the call in bind; the two CTAButton parameters are the ones that
   * could be crossed unnoticed.
   */
  private FragmentSuccessOperationBrBinding(@NonNull View rootView, @NonNull com.melletix.bluerocket.view.info_communication.InformationIllustration illustration, @NonNull com.melletix.bluerocket.view.buttons.CTAButton primaryButton, @NonNull com.melletix.bluerocket.view.buttons.CTAButton secondaryButton) {
    this.rootView = rootView;
    this.illustration = illustration;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSuccessOperationBrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only during inflation; attaching is done by addView afterwards, which
   * throws if attachToParent is true and parent is null.
   */
  @NonNull
  public static FragmentSuccessOperationBrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_success_operation_br, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A null lookup breaks out of the labeled block with id still set to the missing view, so the
   * message after the block can name it.
   */
  @NonNull
  public static FragmentSuccessOperationBrBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so a layout missing both illustration and primary_button reports
      // illustration.
      id = R.id.illustration;
      com.melletix.bluerocket.view.info_communication.InformationIllustration illustration = ViewBindings.findChildViewById(rootView, id);
      if (illustration == null) {
        break missingId;
      }

      id = R.id.primary_button;
      com.melletix.bluerocket.view.buttons.CTAButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondary_button;
      com.melletix.bluerocket.view.buttons.CTAButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      return new FragmentSuccessOperationBrBinding(rootView, illustration, primaryButton, secondaryButton);
    }
    // The int id is turned into its resource name, for example one ending in id/secondary_button,
    // rather than being printed as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
