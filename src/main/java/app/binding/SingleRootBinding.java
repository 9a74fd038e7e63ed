/*
 * Wraps a view that has no children to look up: bind only rejects null and stores the root, which
 * getRoot returns unchanged.
 */
package app.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class SingleRootBinding implements ViewBinding {
  private final View rootView;

  private SingleRootBinding(View rootView) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static SingleRootBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SingleRootBinding(rootView);
  }
}
