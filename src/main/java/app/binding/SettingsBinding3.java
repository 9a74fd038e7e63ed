/*
 * Binds a settings screen: a nav bar, five ActionRow entries, a SmallButton, a permission warning
 * LinearLayout and a nested loading view, all under a RelativeLayout root. bind resolves nine
 * children by id in a fixed order and wraps the loading view in its own LoadingBinding. It either
 * returns the immutable holder or throws a NullPointerException naming the first id it could not
 * find.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.SmallButton;
import com.melletix.bluerocket.view.navbar.NavBar2Level;
import com.melletix.bluerocket.view.row.ActionRow;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SettingsBinding3 implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SmallButton androidSettings;

  @NonNull
  public final ActionRow educational;

  @NonNull
  public final ActionRow games;

  @NonNull
  public final ActionRow inbound;

  /**
   * Holds the wrapped LoadingBinding, not the raw view; the loading view's own parts are reached
   * through it.
   */
  @NonNull
  public final LoadingBinding loadingBinding;

  @NonNull
  public final NavBar2Level navBar;

  @NonNull
  public final ActionRow outbound;

  /**
   * A LinearLayout found by id; bind only checks that it exists and does not touch its visibility.
   */
  @NonNull
  public final LinearLayout permissionWarning;

  @NonNull
  public final ActionRow promotions;

  private SettingsBinding3(
      @NonNull RelativeLayout rootView,
      @NonNull SmallButton androidSettings,
      @NonNull ActionRow educational,
      @NonNull ActionRow games,
      @NonNull ActionRow inbound,
      @NonNull LoadingBinding loadingBinding,
      @NonNull NavBar2Level navBar,
      @NonNull ActionRow outbound,
      @NonNull LinearLayout permissionWarning,
      @NonNull ActionRow promotions) {
    this.rootView = rootView;
    this.androidSettings = androidSettings;
    this.educational = educational;
    this.games = games;
    this.inbound = inbound;
    this.loadingBinding = loadingBinding;
    this.navBar = navBar;
    this.outbound = outbound;
    this.permissionWarning = permissionWarning;
    this.promotions = promotions;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * If educational and promotions are both absent, the block exits at educational and the message
   * names it; promotions is never looked up.
   */
  @NonNull
  public static SettingsBinding3 bind(@NonNull View rootView) {
    // On a missing view the block is left with id holding that view's id.
    int id;
    missingId: {
      id = R.id.android_settings;
      SmallButton androidSettings = ViewBindings.findChildViewById(rootView, id);
      if (androidSettings == null) {
        break missingId;
      }

      id = R.id.educational;
      ActionRow educational = ViewBindings.findChildViewById(rootView, id);
      if (educational == null) {
        break missingId;
      }

      id = R.id.games;
      ActionRow games = ViewBindings.findChildViewById(rootView, id);
      if (games == null) {
        break missingId;
      }

      id = R.id.inbound;
      ActionRow inbound = ViewBindings.findChildViewById(rootView, id);
      if (inbound == null) {
        break missingId;
      }

      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      // Runs only once the loading view is found. The navbar, outbound, permission_warning and
      // promotions lookups after it happen only if this call returns normally.
      LoadingBinding binding_loading = LoadingBinding.bind(loading);

      id = R.id.navbar;
      NavBar2Level navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.outbound;
      ActionRow outbound = ViewBindings.findChildViewById(rootView, id);
      if (outbound == null) {
        break missingId;
      }

      id = R.id.permission_warning;
      LinearLayout permissionWarning = ViewBindings.findChildViewById(rootView, id);
      if (permissionWarning == null) {
        break missingId;
      }

      id = R.id.promotions;
      ActionRow promotions = ViewBindings.findChildViewById(rootView, id);
      if (promotions == null) {
        break missingId;
      }

      // Arguments match the constructor's order. Five ActionRow parameters share one type, so
      // swapping two of them still compiles but binds the wrong rows.
      return new SettingsBinding3((RelativeLayout) rootView, androidSettings, educational, games,
          inbound, binding_loading, navBar, outbound, permissionWarning, promotions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
