/*
 * Inflates the fragment_galvo_ria_create_pin layout, or wraps an already inflated root, and keeps
 * only that root, since no child view is looked up. Both inflate overloads end in bind, so every
 * instance comes from bind through the private constructor.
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

/** View binding for layout fragment_galvo_ria_create_pin: the views its screen reads. */
public final class FragmentGalvoRiaCreatePinBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private FragmentGalvoRiaCreatePinBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGalvoRiaCreatePinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGalvoRiaCreatePinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed so the inflater can build the root's layout params from it, while attaching
    // is left to the step below.
    View root = inflater.inflate(R.layout.fragment_galvo_ria_create_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGalvoRiaCreatePinBinding bind(@NonNull View rootView) {
    return new FragmentGalvoRiaCreatePinBinding(rootView);
  }
}
