package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

public final class GooglePayButtonBinding implements androidx.viewbinding.ViewBinding {
  private final RelativeLayout rootView;

  private GooglePayButtonBinding(RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * A non-null root that is not a RelativeLayout throws ClassCastException.
   */
  public static GooglePayButtonBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new GooglePayButtonBinding((RelativeLayout) rootView);
  }
}
