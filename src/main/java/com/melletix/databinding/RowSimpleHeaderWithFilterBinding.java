/*
 * Binds row_simple_header_with_filter to a label TextView and an icon ImageView. Both inflate
 * overloads end in bind, which looks up label and then icon and throws for the first one missing.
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

/** View binding for layout row_simple_header_with_filter: the views its screen reads. */
public final class RowSimpleHeaderWithFilterBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final android.widget.TextView label;

  /**
   * Found by id under the root; a view of another class under icon fails with a ClassCastException
   * at the lookup.
   */
  @NonNull
  public final android.widget.ImageView icon;

  private RowSimpleHeaderWithFilterBinding(@NonNull View rootView, @NonNull android.widget.TextView label, @NonNull android.widget.ImageView icon) {
    this.rootView = rootView;
    this.label = label;
    this.icon = icon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSimpleHeaderWithFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSimpleHeaderWithFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so root is the layout's own root; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.row_simple_header_with_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSimpleHeaderWithFilterBinding bind(@NonNull View rootView) {
    int id;
    // The order matters only for the error: if both views are missing, the message names label.
    missingId: {
      id = R.id.label;
      android.widget.TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.icon;
      android.widget.ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      return new RowSimpleHeaderWithFilterBinding(rootView, label, icon);
    }
    // Reached only through a break; names the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
