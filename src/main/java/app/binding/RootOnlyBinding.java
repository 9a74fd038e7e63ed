/*
 * Wraps a layout with no referenced children. bind rejects a null root, since @NonNull is not
 * enforced at runtime, and otherwise stores the root for getRoot to return unchanged.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RootOnlyBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private RootOnlyBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RootOnlyBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RootOnlyBinding(rootView);
  }
}
