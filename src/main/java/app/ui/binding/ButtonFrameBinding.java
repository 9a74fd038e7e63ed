/*
 * Binds a FrameLayout root whose single required child is an image button found under
 * Id.imageButton. inflate creates the layout detached, optionally adds it to the parent, and then
 * calls bind, which throws if the button is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.theme.Id;
import app.ui.theme.Layout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ButtonFrameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton button;

  private ButtonFrameBinding(@NonNull FrameLayout rootView, @NonNull ImageButton button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonFrameBinding bind(@NonNull View rootView) {
    // Records the missing id so that its resource name appears in the exception message.
    int i;
    ImageButton button = (ImageButton) ViewBindings.findChildViewById(rootView, Id.imageButton);
    if (button == null) {
      i = Id.imageButton;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
    // The root must be a FrameLayout, because it is cast to one here.
    return new ButtonFrameBinding((FrameLayout) rootView, button);
  }

  @NonNull
  public static ButtonFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that the returned root is the frame itself, and attaches it manually
    // only when attachToParent is true.
    final View v = inflater.inflate(Layout.buttonFrame, parent, false);
    if (attachToParent) {
        parent.addView(v);
    }
    return bind(v);
  }
}
