/*
 * Binds the views of the small button layout, which is merged into a caller-supplied parent.
 * inflate inflates the layout straight into that parent and then calls bind on the parent. bind
 * searches the parent's descendants for five required ids in order and throws a
 * NullPointerException naming the first one missing. The parent itself becomes the binding's root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.theme.Id;
import app.ui.theme.Layout;
import com.melletix.bluerocket.view.buttons.SmallButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SmallButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Looked up from an id in another R class; bind requires it, so it is set once construction
   * succeeds.
   */
  public final android.widget.TextView action;

  @NonNull
  public final SmallButton button;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final AppCompatTextView text;

  /**
   * The action view is the last parameter, matching its position in the constructor call at the
   * end of bind.
   */
  private SmallButtonBinding(@NonNull View rootView, @NonNull SmallButton button,
      @NonNull AppCompatImageView image, @NonNull ConstraintLayout layout,
      @NonNull AppCompatTextView text, android.widget.TextView action) {
    this.action = action;
    this.rootView = rootView;
    this.button = button;
    this.image = image;
    this.layout = layout;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SmallButtonBinding bind(@NonNull View rootView) {
    // Stores the failing id so that the exception message can name it.
    int i;
    SmallButton button = (SmallButton) ViewBindings.findChildViewById(rootView, Id.smallButton);
    if (button == null) {
      i = Id.smallButton;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
    // The image field is looked up under Id.avatar and must be an AppCompatImageView, or the cast
    // throws ClassCastException.
    AppCompatImageView image = (AppCompatImageView) ViewBindings.findChildViewById(rootView, Id.avatar);
    if (image == null) {
      i = Id.avatar;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
    ConstraintLayout layout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, Id.contentLayout);
    if (layout == null) {
      i = Id.contentLayout;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
    // The text field is filled from the view with id Id.subtitleText.
    AppCompatTextView text = (AppCompatTextView) ViewBindings.findChildViewById(rootView, Id.subtitleText);
    if (text == null) {
      i = Id.subtitleText;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
    // Uses the other R class and passes the id directly to getResourceName rather than through i.
    android.widget.TextView action = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.melletix.R.id.action);
    if (action == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(com.melletix.R.id.action)));
    }
    // rootView is stored without a cast, so any view that contains the five children can serve as
    // the root.
    return new SmallButtonBinding(rootView, button, image, layout, text, action);
  }

  @NonNull
  public static SmallButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views directly to parent, so bind is applied to parent and getRoot
    // returns it.
    inflater.inflate(Layout.smallButton, parent);
    return bind(parent);
  }
}
