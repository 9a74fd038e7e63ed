/*
 * Binds layout_upload_id_documents to its single RecyclerView. Both inflate overloads inflate the
 * layout and call bind. bind returns a binding, or throws when document_list is absent.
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

/** View binding for layout layout_upload_id_documents: the document list of the upload-id screen. */
public final class LayoutUploadIdDocumentsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Only looked up by id; no adapter or layout manager is set on it here.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView documentList;

  private LayoutUploadIdDocumentsBinding(@NonNull View rootView, @NonNull androidx.recyclerview.widget.RecyclerView documentList) {
    this.rootView = rootView;
    this.documentList = documentList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUploadIdDocumentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUploadIdDocumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so root is the layout's own root; parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_upload_id_documents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUploadIdDocumentsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A view with this id that is not a RecyclerView fails the cast on assignment with a
      // ClassCastException, rather than reaching the missing-view exception.
      id = R.id.document_list;
      androidx.recyclerview.widget.RecyclerView documentList = ViewBindings.findChildViewById(rootView, id);
      if (documentList == null) {
        break missingId;
      }

      return new LayoutUploadIdDocumentsBinding(rootView, documentList);
    }
    // Builds the message from the resource name of the failed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
