/*
 * Binds joined_options_loading, which holds one required ProgressBar. Both inflate overloads end
 * in bind, and bind throws if loading_view is absent.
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

/** View binding for layout joined_options_loading: the views its screen reads. */
public final class JoinedOptionsLoadingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Set only by the private constructor, which bind calls after a successful lookup, so it is
   * never null on a returned binding.
   */
  @NonNull
  public final android.widget.ProgressBar loadingView;

  private JoinedOptionsLoadingBinding(@NonNull View rootView, @NonNull android.widget.ProgressBar loadingView) {
    this.rootView = rootView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static JoinedOptionsLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JoinedOptionsLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that root is the layout's own root. addView runs only when asked, and
    // then it requires a non-null parent.
    View root = inflater.inflate(R.layout.joined_options_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JoinedOptionsLoadingBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, the labeled block serves just to carry id to the error path below.
    missingId: {
      id = R.id.loading_view;
      android.widget.ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      return new JoinedOptionsLoadingBinding(rootView, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
