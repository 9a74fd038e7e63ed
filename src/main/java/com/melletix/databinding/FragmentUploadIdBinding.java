/*
 * Binds the upload-ID screen: a confirm view, a loading view, a toolbar and two included
 * sub-layouts, each included one wrapped in its own binding. bind finds each id under the root in
 * order. For the two included sub-layouts it hands the found view to that sub-layout's bind, so
 * any exception from those calls aborts this binding too. Callers reach views inside the included
 * sub-layouts through layoutSelectId and layoutUploadId rather than through fields on this class.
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

/** View binding for layout fragment_upload_id: the views its screen reads. */
public final class FragmentUploadIdBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final android.view.View confirm;

  /**
   * A nested binding, not a View: it is built by passing the view found under layout_select_id to
   * that binding's bind.
   */
  @NonNull
  public final com.melletix.databinding.LayoutUploadIdSelectBinding layoutSelectId;

  @NonNull
  public final com.melletix.databinding.LayoutUploadIdDocumentsBinding layoutUploadId;

  @NonNull
  public final android.view.View loading;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  private FragmentUploadIdBinding(@NonNull View rootView, @NonNull android.view.View confirm, @NonNull com.melletix.databinding.LayoutUploadIdSelectBinding layoutSelectId, @NonNull com.melletix.databinding.LayoutUploadIdDocumentsBinding layoutUploadId, @NonNull android.view.View loading, @NonNull androidx.appcompat.widget.Toolbar toolbar) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.layoutSelectId = layoutSelectId;
    this.layoutUploadId = layoutUploadId;
    this.loading = loading;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUploadIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUploadIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_upload_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUploadIdBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so a break out of the labeled block leaves it holding the
      // view that was not found.
      id = R.id.confirm;
      android.view.View confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.layout_select_id;
      // Kept as a plain View because it is only checked for null and then passed to the nested
      // bind below.
      View layoutSelectIdView = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectIdView == null) {
        break missingId;
      }
      // The nested bind runs before loading and toolbar are checked; any exception it raises
      // leaves this method at once, and the ids after it are never examined.
      com.melletix.databinding.LayoutUploadIdSelectBinding layoutSelectId = com.melletix.databinding.LayoutUploadIdSelectBinding.bind(layoutSelectIdView);

      id = R.id.layout_upload_id;
      View layoutUploadIdView = ViewBindings.findChildViewById(rootView, id);
      if (layoutUploadIdView == null) {
        break missingId;
      }
      // Same pattern for the second included sub-layout; its bind runs only if layout_select_id
      // and its nested bind both succeeded.
      com.melletix.databinding.LayoutUploadIdDocumentsBinding layoutUploadId = com.melletix.databinding.LayoutUploadIdDocumentsBinding.bind(layoutUploadIdView);

      id = R.id.loading;
      android.view.View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Must be an androidx.appcompat Toolbar or a subclass; a platform Toolbar under this id
      // fails the cast on assignment.
      androidx.appcompat.widget.Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentUploadIdBinding(rootView, confirm, layoutSelectId, layoutUploadId, loading, toolbar);
    }
    // Reached only after a break; id then holds the resource that was missing, and getResourceName
    // turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
