/*
 * Binds a layout whose root is itself a SearchContactsEditText, so there are no child lookups.
 * bind casts the root once, and the constructor stores that one object in all three fields.
 * rootView, searchInput and searchView are therefore the same instance.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.melletix.presentation.contacts.search.SearchContactsEditText;

public final class SearchContactsBinding implements ViewBinding {
  @NonNull
  private final SearchContactsEditText rootView;

  @NonNull
  public final SearchContactsEditText searchInput;

  /** The same input, under the name some screens read. */
  @NonNull
  public final SearchContactsEditText searchView;

  private SearchContactsBinding(@NonNull SearchContactsEditText rootView,
      @NonNull SearchContactsEditText searchInput) {
    this.rootView = rootView;
    this.searchInput = searchInput;
    this.searchView = searchInput;
  }

  @Override
  @NonNull
  public SearchContactsEditText getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchContactsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException.
    SearchContactsEditText searchInput = (SearchContactsEditText) rootView;

    return new SearchContactsBinding((SearchContactsEditText) rootView, searchInput);
  }
}
