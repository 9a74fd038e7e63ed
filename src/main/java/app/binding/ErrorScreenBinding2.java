/*
 * Binds an already-inflated error screen to typed fields: bind searches the given root for eleven
 * required views in a fixed order and builds the binding only if every one exists. There is no
 * inflate helper, so callers inflate the layout themselves and pass in its root. The root must
 * itself be a RelativeLayout, which getRoot returns; errorContainer is a separate child
 * RelativeLayout. A missing child aborts with a NullPointerException naming the first absent id.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.navbar.NavBar2Level;
import com.melletix.view.DisabledActiveButton;

public final class ErrorScreenBinding2 implements ViewBinding {
  private final RelativeLayout rootView;

  public final Button apply;

  public final DisabledActiveButton errorAction;

  public final TextView errorCode;

  public final RelativeLayout errorContainer;

  public final TextView errorDescription;

  public final TextView errorTitle;

  public final ImageView icon;

  public final ProgressBar loading;

  public final NavBar2Level navBar;

  public final EditText promoCode;

  public final ScrollView scrollContainer;

  private ErrorScreenBinding2(RelativeLayout rootView, Button apply,
      DisabledActiveButton errorAction, TextView errorCode, RelativeLayout errorContainer,
      TextView errorDescription, TextView errorTitle, ImageView icon, ProgressBar loading,
      NavBar2Level navBar, EditText promoCode, ScrollView scrollContainer) {
    this.rootView = rootView;
    this.apply = apply;
    this.errorAction = errorAction;
    this.errorCode = errorCode;
    this.errorContainer = errorContainer;
    this.errorDescription = errorDescription;
    this.errorTitle = errorTitle;
    this.icon = icon;
    this.loading = loading;
    this.navBar = navBar;
    this.promoCode = promoCode;
    this.scrollContainer = scrollContainer;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ErrorScreenBinding2 bind(View rootView) {
    // Each lookup records its id so the first missing view can be named.
    int id;
    // The labeled block lets every failed lookup jump past the constructor call to the shared
    // error path, carrying the last id assigned. The order matters for the message: if both
    // error_code and icon are missing, only error_code is reported, because it is checked first.
    missingId: {
      id = R.id.apply;
      Button apply = ViewBindings.findChildViewById(rootView, id);
      if (apply == null) {
        break missingId;
      }

      id = R.id.error_action;
      // The generic lookup casts to the declared type, so a view with this id but of another class
      // fails with ClassCastException, not with the missing-view message.
      DisabledActiveButton errorAction = ViewBindings.findChildViewById(rootView, id);
      if (errorAction == null) {
        break missingId;
      }

      id = R.id.error_code;
      TextView errorCode = ViewBindings.findChildViewById(rootView, id);
      if (errorCode == null) {
        break missingId;
      }

      id = R.id.error_container;
      RelativeLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.error_description;
      TextView errorDescription = ViewBindings.findChildViewById(rootView, id);
      if (errorDescription == null) {
        break missingId;
      }

      id = R.id.error_title;
      TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.nav_bar;
      NavBar2Level navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.promo_code;
      EditText promoCode = ViewBindings.findChildViewById(rootView, id);
      if (promoCode == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only after all eleven lookups succeed, so a wrong root
      // type surfaces as ClassCastException rather than the missing-view message.
      return new ErrorScreenBinding2((RelativeLayout) rootView, apply, errorAction, errorCode,
          errorContainer, errorDescription, errorTitle, icon, loading, navBar, promoCode,
          scrollContainer);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception text,
    // and this runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
