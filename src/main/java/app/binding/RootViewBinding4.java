/*
 * Wraps a layout with no child ids to bind, exposing only its root view through getRoot.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RootViewBinding4 implements ViewBinding {
  @NonNull
  private final View rootView;

  private RootViewBinding4(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RootViewBinding4 bind(@NonNull View rootView) {
    // Rejects a null root with a NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RootViewBinding4(rootView);
  }
}
