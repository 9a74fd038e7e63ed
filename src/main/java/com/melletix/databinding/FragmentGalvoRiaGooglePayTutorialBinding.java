/*
 * Inflates or binds fragment_galvo_ria_google_pay_tutorial and exposes its root plus the child
 * with id loading. bind resolves that child before the private constructor runs, so an instance
 * exists only when the view was found; otherwise bind throws.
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

/** View binding for layout fragment_galvo_ria_google_pay_tutorial: the views its screen reads. */
public final class FragmentGalvoRiaGooglePayTutorialBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Held as a plain View, so any widget class may carry this id.
   */
  @NonNull
  public final android.view.View loading;

  private FragmentGalvoRiaGooglePayTutorialBinding(@NonNull View rootView, @NonNull android.view.View loading) {
    this.rootView = rootView;
    this.loading = loading;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGalvoRiaGooglePayTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGalvoRiaGooglePayTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_galvo_ria_google_pay_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGalvoRiaGooglePayTutorialBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the return and reaches the shared error path with
    // id still set to the lookup that failed.
    missingId: {
      id = R.id.loading;
      // Searches the views below the root, not the root itself, and yields null when nothing
      // matches.
      android.view.View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      return new FragmentGalvoRiaGooglePayTutorialBinding(rootView, loading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
