package com.melletix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

/** View binding for layout fragment_joined_options_v2: the views its screen reads. */
public final class FragmentJoinedOptionsV2Binding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final android.view.View container;

  @NonNull
  public final android.view.View loadingLayout;

  @NonNull
  public final android.view.View rows;

  private FragmentJoinedOptionsV2Binding(@NonNull View rootView, @NonNull android.view.View container, @NonNull android.view.View loadingLayout, @NonNull android.view.View rows) {
    this.rootView = rootView;
    this.container = container;
    this.loadingLayout = loadingLayout;
    this.rows = rows;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJoinedOptionsV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJoinedOptionsV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_joined_options_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJoinedOptionsV2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      android.view.View container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      android.view.View loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.rows;
      android.view.View rows = ViewBindings.findChildViewById(rootView, id);
      if (rows == null) {
        break missingId;
      }

      return new FragmentJoinedOptionsV2Binding(rootView, container, loadingLayout, rows);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
