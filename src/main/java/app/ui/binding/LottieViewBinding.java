/*
 * Binds a Lottie animation view and a text label found beneath a root view. inflate merges the
 * layout into a required parent and binds that parent. bind looks up the animation first and the
 * label second, and throws a NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.airbnb.lottie.LottieAnimationView;

import app.ui.theme.Id;
import app.ui.theme.Layout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LottieViewBinding implements ViewBinding {
  /**
   * Typed as plain View because, when built through inflate, it is the caller's parent rather than
   * a view from this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final AppCompatTextView text;

  private LottieViewBinding(@NonNull View rootView, @NonNull LottieAnimationView animation,
      @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.animation = animation;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LottieViewBinding bind(@NonNull View rootView) {
    // Stores the id that failed so that the exception can name it.
    int i;
    LottieAnimationView animation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, Id.animation);
    if (animation == null) {
      i = Id.animation;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
    // The text field is looked up under Id.label.
    AppCompatTextView text = (AppCompatTextView) ViewBindings.findChildViewById(rootView, Id.label);
    if (text == null) {
      i = Id.label;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
    return new LottieViewBinding(rootView, animation, text);
  }

  @NonNull
  public static LottieViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checks parent explicitly despite the annotation, so a null parent fails with the message
    // "parent" before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating into parent attaches the layout's views directly to it. Binding parent therefore
    // makes getRoot return the caller's parent and searches for the animation and label among
    // parent's descendants.
    inflater.inflate(Layout.lottieView, parent);
    return bind(parent);
  }
}
