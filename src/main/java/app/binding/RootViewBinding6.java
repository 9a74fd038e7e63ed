package app.binding;

import android.view.View;

public final class RootViewBinding6 implements androidx.viewbinding.ViewBinding {
  private final View rootView;

  private RootViewBinding6(View rootView) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Only a null root is rejected; no cast is made.
   */
  public static RootViewBinding6 bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RootViewBinding6(rootView);
  }
}
