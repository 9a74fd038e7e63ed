/*
 * Binds an already inflated view_search_bar tree to its SearchContactsEditText. There are no
 * inflate methods, so callers must create the view themselves and pass its root to bind.
 */
package com.melletix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.presentation.contacts.search.SearchContactsEditText;

/** View binding for layout view_search_bar: a search field under the id input. */
public final class ViewSearchBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SearchContactsEditText input;

  private ViewSearchBarBinding(@NonNull View rootView, @NonNull SearchContactsEditText input) {
    this.rootView = rootView;
    this.input = input;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchBarBinding bind(@NonNull View rootView) {
    // With a single required lookup, the id is used directly instead of a labeled block. A missing
    // input throws a NullPointerException naming R.id.input.
    SearchContactsEditText input = ViewBindings.findChildViewById(rootView, R.id.input);
    if (input == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.input)));
    }
    return new ViewSearchBarBinding(rootView, input);
  }
}
