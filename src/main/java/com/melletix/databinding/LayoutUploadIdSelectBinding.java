/*
 * Binds layout_upload_id_select to four TextViews and one view typed only as View. inflate
 * produces the tree, and bind resolves the ids in this order: residence country, document type,
 * auxiliary title, auxiliary list, nationality. It throws for the first one it cannot find, so a
 * binding is built only after all five succeed.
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

/** View binding for layout layout_upload_id_select: the select-id part of the upload-id screen. */
public final class LayoutUploadIdSelectBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final android.widget.TextView residenceCountryText;

  @NonNull
  public final android.widget.TextView documentTypeText;

  @NonNull
  public final android.widget.TextView auxiliaryDocumentsTitle;

  /**
   * The plain View type accepts any view class under auxiliary_documents_list; callers that need a
   * specific type must cast.
   */
  @NonNull
  public final android.view.View auxiliaryDocumentsList;

  /**
   * Looked up last, so a missing nationality_text is reported only when all four earlier ids were
   * found.
   */
  @NonNull
  public final android.widget.TextView nationalityText;

  private LayoutUploadIdSelectBinding(@NonNull View rootView, @NonNull android.widget.TextView residenceCountryText, @NonNull android.widget.TextView documentTypeText, @NonNull android.widget.TextView auxiliaryDocumentsTitle, @NonNull android.view.View auxiliaryDocumentsList, @NonNull android.widget.TextView nationalityText) {
    this.rootView = rootView;
    this.residenceCountryText = residenceCountryText;
    this.documentTypeText = documentTypeText;
    this.auxiliaryDocumentsTitle = auxiliaryDocumentsTitle;
    this.auxiliaryDocumentsList = auxiliaryDocumentsList;
    this.nationalityText = nationalityText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUploadIdSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUploadIdSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so root is the layout's own root; attaching by hand needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_upload_id_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUploadIdSelectBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so the error path knows which view failed. Example: if
    // residence_country_text and document_type_text are found and auxiliary_documents_title is
    // missing, the message names auxiliary_documents_title and the last two ids are never
    // searched.
    missingId: {
      id = R.id.residence_country_text;
      android.widget.TextView residenceCountryText = ViewBindings.findChildViewById(rootView, id);
      if (residenceCountryText == null) {
        break missingId;
      }

      id = R.id.document_type_text;
      android.widget.TextView documentTypeText = ViewBindings.findChildViewById(rootView, id);
      if (documentTypeText == null) {
        break missingId;
      }

      id = R.id.auxiliary_documents_title;
      android.widget.TextView auxiliaryDocumentsTitle = ViewBindings.findChildViewById(rootView, id);
      if (auxiliaryDocumentsTitle == null) {
        break missingId;
      }

      id = R.id.auxiliary_documents_list;
      android.view.View auxiliaryDocumentsList = ViewBindings.findChildViewById(rootView, id);
      if (auxiliaryDocumentsList == null) {
        break missingId;
      }

      id = R.id.nationality_text;
      android.widget.TextView nationalityText = ViewBindings.findChildViewById(rootView, id);
      if (nationalityText == null) {
        break missingId;
      }

      return new LayoutUploadIdSelectBinding(rootView, residenceCountryText, documentTypeText, auxiliaryDocumentsTitle, auxiliaryDocumentsList, nationalityText);
    }
    // getResourceName gives the readable name of the id left by the failed step.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
