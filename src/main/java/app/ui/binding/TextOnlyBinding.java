/*
 * Binds a single required text label, looked up under Id.label, beneath a root view. inflate
 * merges the layout into a non-null parent and binds that parent, so the parent becomes the root.
 * bind throws a NullPointerException naming the label id if the label is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import app.ui.theme.Id;
import app.ui.theme.Layout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TextOnlyBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView text;

  private TextOnlyBinding(@NonNull View rootView, @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TextOnlyBinding bind(@NonNull View rootView) {
    // Holds the label id for the exception message when the lookup fails.
    int i;
    AppCompatTextView text = (AppCompatTextView) ViewBindings.findChildViewById(rootView, Id.label);
    if (text == null) {
      i = Id.label;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
    return new TextOnlyBinding(rootView, text);
  }

  @NonNull
  public static TextOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent" before inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflates straight into parent, so the label is searched for among parent's descendants and
    // parent is returned by getRoot.
    inflater.inflate(Layout.textOnly, parent);
    return bind(parent);
  }
}
