/*
 * Binds a layout whose root is itself the text view, so both the root and the text field refer to
 * the same AppCompatTextView. inflate inflates the layout detached, adds it to the parent only on
 * request, and binds the inflated view. bind does no child lookup; it only casts.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.ui.theme.Layout;
import androidx.viewbinding.ViewBinding;

public final class TextViewBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView text;

  private TextViewBinding(@NonNull AppCompatTextView rootView, @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextViewBinding bind(@NonNull View rootView) {
    // There is no child to look up, so the only checks are this null test and the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the root is not an AppCompatTextView; otherwise text and
    // getRoot return the same object.
    AppCompatTextView text = (AppCompatTextView) rootView;
    return new TextViewBinding((AppCompatTextView) rootView, text);
  }

  @NonNull
  public static TextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand only when attachToParent is true, so the bound view is
    // always the text view itself.
    final View v = inflater.inflate(Layout.textView, parent, false);
    if (attachToParent) {
        parent.addView(v);
    }
    return bind(v);
  }
}
