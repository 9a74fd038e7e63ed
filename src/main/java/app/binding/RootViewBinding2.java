/*
 * Wraps a layout's root view with no child views to look up, so bind only checks for null and
 * stores the view.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RootViewBinding2 implements ViewBinding {
  @NonNull
  private final View rootView;

  private RootViewBinding2(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RootViewBinding2 bind(@NonNull View rootView) {
    // @NonNull is not enforced when the code runs, so this explicit check turns a null root into
    // an immediate NullPointerException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RootViewBinding2(rootView);
  }
}
