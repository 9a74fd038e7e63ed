/*
 * Wraps an inflated settings screen rooted in a FrameLayout and exposes its nine child views as
 * typed final fields. bind is the only way to build an instance. It looks up each child by id in a
 * fixed order, and the first one it cannot find stops the search and becomes a
 * NullPointerException naming that id's resource. Callers reach the root through getRoot and the
 * children through the public fields, which never change after construction.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;
import com.melletix.bluerocket.view.input.InputRow;
import com.melletix.bluerocket.view.navbar.NavBar2Level;
import com.melletix.view.OverScrollView;
import com.melletix.view.SettingsView;

public final class AliasSettingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final InputRow alias;

  @NonNull
  public final SettingsView btnDefault;

  @NonNull
  public final RelativeLayout cardContainer;

  @NonNull
  public final SettingsView cardInfo;

  @NonNull
  public final CardView detailLayout;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final NavBar2Level navbar;

  @NonNull
  public final OverScrollView overscrollView;

  @NonNull
  public final CTAButton save;

  private AliasSettingsBinding(@NonNull FrameLayout rootView, @NonNull InputRow alias,
      @NonNull SettingsView btnDefault, @NonNull RelativeLayout cardContainer,
      @NonNull SettingsView cardInfo, @NonNull CardView detailLayout, @NonNull ProgressBar loading,
      @NonNull NavBar2Level navbar, @NonNull OverScrollView overscrollView,
      @NonNull CTAButton save) {
    this.rootView = rootView;
    this.alias = alias;
    this.btnDefault = btnDefault;
    this.cardContainer = cardContainer;
    this.cardInfo = cardInfo;
    this.detailLayout = detailLayout;
    this.loading = loading;
    this.navbar = navbar;
    this.overscrollView = overscrollView;
    this.save = save;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AliasSettingsBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    // Each lookup that comes back null breaks out of this labeled block, which skips the return
    // below and falls through to the throw with id still set to the missing view. For example, if
    // btn_default is absent, id holds R.id.btn_default and the alias already found is discarded.
    missingId: {
      id = R.id.alias;
      // ViewBindings.findChildViewById searches the root's descendants but not the root itself.
      InputRow alias = ViewBindings.findChildViewById(rootView, id);
      if (alias == null) {
        break missingId;
      }

      id = R.id.btn_default;
      SettingsView btnDefault = ViewBindings.findChildViewById(rootView, id);
      if (btnDefault == null) {
        break missingId;
      }

      id = R.id.card_container;
      RelativeLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.card_info;
      SettingsView cardInfo = ViewBindings.findChildViewById(rootView, id);
      if (cardInfo == null) {
        break missingId;
      }

      id = R.id.detail_layout;
      CardView detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.navbar;
      NavBar2Level navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      id = R.id.overscroll_view;
      OverScrollView overscrollView = ViewBindings.findChildViewById(rootView, id);
      if (overscrollView == null) {
        break missingId;
      }

      id = R.id.save;
      CTAButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view. A root that is not a FrameLayout fails
      // this cast with ClassCastException even then.
      return new AliasSettingsBinding((FrameLayout) rootView, alias, btnDefault, cardContainer,
          cardInfo, detailLayout, loading, navbar, overscrollView, save);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
