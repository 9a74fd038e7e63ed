/*
 * Wraps a layout whose root is itself the button. bind casts the given root to AppCompatButton and
 * stores it twice, as the root and as the button field, so no child lookup takes place. inflate
 * creates the row and hands it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.melletix.R;

public final class RowButtonBinding implements ViewBinding {
  @NonNull
  private final AppCompatButton rootView;

  @NonNull
  public final AppCompatButton button;

  private RowButtonBinding(@NonNull AppCompatButton rootView, @NonNull AppCompatButton button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public AppCompatButton getRoot() {
    return rootView;
  }

  @NonNull
  public static RowButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowButtonBinding bind(@NonNull View rootView) {
    // The null check is explicit despite @NonNull because the annotation is not enforced at run
    // time. A root of the wrong type fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    AppCompatButton button = (AppCompatButton) rootView;

    return new RowButtonBinding((AppCompatButton) rootView, button);
  }
}
