/*
 * Gives typed access to an empty-state view, a loading view and a RecyclerView in one layout. The
 * inflate overloads end in bind, which resolves all three and throws naming the first missing id.
 * So a binding instance always holds all three views.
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

/** View binding for layout fragment_invite_list: the views its screen reads. */
public final class FragmentInviteListBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * emptyView and loadingView are plain Views, so showing or hiding them goes through View
   * methods.
   */
  @NonNull
  public final android.view.View emptyView;

  @NonNull
  public final android.view.View loadingView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  private FragmentInviteListBinding(@NonNull View rootView, @NonNull android.view.View emptyView, @NonNull android.view.View loadingView, @NonNull androidx.recyclerview.widget.RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInviteListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so no container layout parameters are
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInviteListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false in the inflater call, so it returns the layout root. With attachToParent
    // true, parent must be non-null for the addView that follows.
    View root = inflater.inflate(R.layout.fragment_invite_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInviteListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty_view;
      android.view.View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      android.view.View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Checked last, so it is reported only when empty_view and loading_view were both found.
      id = R.id.recycler_view;
      androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentInviteListBinding(rootView, emptyView, loadingView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
