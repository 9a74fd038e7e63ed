/*
 * Inflates or binds fragment_galvo_ria_order_error and keeps just its root; getRoot returns that
 * same view for the binding's whole life since the field is final.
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

/** View binding for layout fragment_galvo_ria_order_error: the views its screen reads. */
public final class FragmentGalvoRiaOrderErrorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private FragmentGalvoRiaOrderErrorBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGalvoRiaOrderErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGalvoRiaOrderErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false, even when attaching, means the returned view is the
    // layout root itself rather than the parent, which bind needs.
    View root = inflater.inflate(R.layout.fragment_galvo_ria_order_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGalvoRiaOrderErrorBinding bind(@NonNull View rootView) {
    // Any view is accepted as the root here, with no checks.
    return new FragmentGalvoRiaOrderErrorBinding(rootView);
  }
}
