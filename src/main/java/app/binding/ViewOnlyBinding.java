/*
 * Stores a single root view for layouts whose children are never referenced. bind throws
 * NullPointerException with the message rootView on null, because the @NonNull annotation alone
 * does not stop a null argument.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewOnlyBinding implements ViewBinding {
  private final View rootView;

  private ViewOnlyBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOnlyBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewOnlyBinding(rootView);
  }
}
