/*
 * Gives typed access to a container view and two nested bindings, one for a rows section and one
 * for a loading section. Both inflate overloads end in bind, which finds each child and wraps the
 * two included sections in their own bindings. It throws naming the first id not found.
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

/** View binding for layout fragment_joined_options_v2: the views its screen reads. */
public final class FragmentJoinedOptionsV2Binding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final android.view.View container;

  /**
   * Holds the nested binding, not a View; it is built from the subtree found under the rows id.
   */
  @NonNull
  public final com.melletix.databinding.JoinedOptionsRowsBinding rows;

  @NonNull
  public final com.melletix.databinding.JoinedOptionsLoadingBinding loadingLayout;

  private FragmentJoinedOptionsV2Binding(@NonNull View rootView, @NonNull android.view.View container, @NonNull com.melletix.databinding.JoinedOptionsRowsBinding rows, @NonNull com.melletix.databinding.JoinedOptionsLoadingBinding loadingLayout) {
    this.rootView = rootView;
    this.container = container;
    this.rows = rows;
    this.loadingLayout = loadingLayout;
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
    // attach is false here, so the inflater returns the layout root with parent's layout
    // parameters. A true attachToParent then needs a non-null parent for addView.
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

      id = R.id.rows;
      // Looked up as a plain View, so a missing include goes through the same missing-id report
      // before any nested bind runs.
      View rowsView = ViewBindings.findChildViewById(rootView, id);
      if (rowsView == null) {
        break missingId;
      }
      // Failures inside the nested bind are not caught here, so they leave this method without the
      // missing-id message below.
      com.melletix.databinding.JoinedOptionsRowsBinding rows = com.melletix.databinding.JoinedOptionsRowsBinding.bind(rowsView);

      id = R.id.loading_layout;
      View loadingLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayoutView == null) {
        break missingId;
      }
      com.melletix.databinding.JoinedOptionsLoadingBinding loadingLayout = com.melletix.databinding.JoinedOptionsLoadingBinding.bind(loadingLayoutView);

      return new FragmentJoinedOptionsV2Binding(rootView, container, rows, loadingLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
