/*
 * Binds a ConstraintLayout root holding an action button, a Lottie animation view, two AppCompat
 * text views, a toolbar and an included loading view that gets wrapped in its own LoadingBinding.
 * bind finds each child by id in order and throws naming the first missing one. The loading view
 * is passed to LoadingBinding.bind as soon as it is found, before the later lookups run.
 */
package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.melletix.R;

public final class LoadingActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAction;

  @NonNull
  public final LottieAnimationView icon;

  /**
   * Holds the nested LoadingBinding built from the view with id loading, not that View itself.
   */
  @NonNull
  public final LoadingBinding loading;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final Toolbar toolbar;

  private LoadingActionBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAction,
      @NonNull LottieAnimationView icon, @NonNull LoadingBinding loading,
      @NonNull AppCompatTextView subtitle, @NonNull AppCompatTextView title,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.icon = icon;
    this.loading = loading;
    this.subtitle = subtitle;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingActionBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the first missing view.
    missingId: {
      id = R.id.btn_action;
      Button btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.icon;
      LottieAnimationView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.loading;
      // Typed as plain View because only its presence is checked here; typed access comes from the
      // nested binding created next.
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      // Runs before subtitle, title and toolbar are looked up, so anything LoadingBinding.bind
      // throws surfaces before those ids are checked.
      LoadingBinding binding_loading = LoadingBinding.bind(loading);

      id = R.id.subtitle;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new LoadingActionBinding((ConstraintLayout) rootView, btnAction, icon,
          binding_loading, subtitle, title, toolbar);
    }
    // Reached only through a break; an exception thrown inside LoadingBinding.bind propagates on
    // its own and never gets here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
