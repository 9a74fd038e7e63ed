/*
 * Binds the document scanning layout, whose only required child is a loading view that is wrapped
 * in its own nested binding. inflate builds the tree, and bind either finds that child and wraps
 * it or throws with its id name.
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

/** View binding for layout fragment_document_scanning: the views its screen reads. */
public final class FragmentDocumentScanningBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * A nested binding rather than a plain view, so the loading widget's inner views are reached
   * through its fields.
   */
  @NonNull
  public final com.melletix.databinding.ViewLoadingProgressBinding loading;

  private FragmentDocumentScanningBinding(@NonNull View rootView, @NonNull com.melletix.databinding.ViewLoadingProgressBinding loading) {
    this.rootView = rootView;
    this.loading = loading;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocumentScanningBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false: no container layout params, no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocumentScanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; a given parent only supplies layout params, and addView
    // below does any attaching.
    View root = inflater.inflate(R.layout.fragment_document_scanning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentScanningBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loading;
      // Found as a plain View first, so a missing id is reported by this class before the nested
      // bind is asked to do anything.
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      // The nested bind resolves the included layout's own children from the found view.
      com.melletix.databinding.ViewLoadingProgressBinding loading = com.melletix.databinding.ViewLoadingProgressBinding.bind(loadingView);

      return new FragmentDocumentScanningBinding(rootView, loading);
    }
    // Converts R.id.loading to its "package:id/loading" name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
