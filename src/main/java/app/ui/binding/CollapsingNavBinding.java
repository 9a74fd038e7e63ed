/*
 * Exposes the views of the collapsing-nav header after its children are merged into a parent the
 * caller supplies. inflate attaches the layout to that parent and passes the parent to bind. bind
 * resolves ten children, checking each for null in turn: eight through the Id constants and two,
 * illustration and toolbar, through R.id constants. The constructor receives the parent as root
 * together with all ten views, so a binding exists only when every one of them was found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.melletix.bluerocket.view.avatars.Avatar;
import com.melletix.bluerocket.view.navbar.NavBar2Level;
import com.melletix.bluerocket.view.status.StatusLabel;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ui.theme.Id;
import app.ui.theme.Layout;

/**
 * Binding for a collapsing toolbar header with an avatar, texts, a status label and a nav bar,
 * merged into its parent.
 */
public final class CollapsingNavBinding implements ViewBinding {
  /**
   * The parent passed to inflate or bind, since the merged layout contributes children but no root
   * of its own.
   */
  @NonNull
  private final View root;

  public final com.melletix.bluerocket.view.navbar.NavBar2Level toolbar;

  /**
   * Like toolbar, it is unmarked but never null on a binding returned by bind.
   */
  public final android.widget.ImageView illustration;

  @NonNull
  public final Avatar avatar;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final StatusLabel status;

  @NonNull
  public final View divider;

  @NonNull
  public final NavBar2Level navBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingLayout;

  /**
   * Parameter order does not follow field order. illustration and toolbar come last, after
   * collapsingLayout, so callers must pass them in that order.
   */
  private CollapsingNavBinding(@NonNull View rootView, @NonNull Avatar avatar,
      @NonNull TextView nameText, @NonNull TextView detailText, @NonNull ImageView iconImage,
      @NonNull StatusLabel status, @NonNull View divider, @NonNull NavBar2Level navBar,
      @NonNull CollapsingToolbarLayout collapsingLayout, android.widget.ImageView illustration, com.melletix.bluerocket.view.navbar.NavBar2Level toolbar) {
    this.toolbar = toolbar;
    this.illustration = illustration;
    this.root = rootView;
    this.avatar = avatar;
    this.nameText = nameText;
    this.detailText = detailText;
    this.iconImage = iconImage;
    this.status = status;
    this.divider = divider;
    this.navBar = navBar;
    this.collapsingLayout = collapsingLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static CollapsingNavBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merged layout cannot be inflated without something to attach to, so a null parent is
    // rejected before inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The non-null parent makes this overload attach the children to it. Its return value is the
    // parent, so nothing is kept.
    inflater.inflate(Layout.collapsingNav, parent);
    return bind(parent);
  }

  @NonNull
  public static CollapsingNavBinding bind(@NonNull View rootView) {
    // The search covers only descendants of rootView. Each result is cast to the field's type, so
    // a mismatched view type fails with ClassCastException.
    Avatar avatar = (Avatar) ViewBindings.findChildViewById(rootView, Id.avatar);
    if (avatar == null) {
      String missingId = rootView.getResources().getResourceName(Id.avatar);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, Id.nameText);
    if (nameText == null) {
      String missingId = rootView.getResources().getResourceName(Id.nameText);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    TextView detailText = (TextView) ViewBindings.findChildViewById(rootView, Id.detailText);
    if (detailText == null) {
      String missingId = rootView.getResources().getResourceName(Id.detailText);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, Id.iconImage);
    if (iconImage == null) {
      String missingId = rootView.getResources().getResourceName(Id.iconImage);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // This binding reads the status label from Id.statusLabel.
    StatusLabel status = (StatusLabel) ViewBindings.findChildViewById(rootView, Id.statusLabel);
    if (status == null) {
      String missingId = rootView.getResources().getResourceName(Id.statusLabel);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // divider comes from Id.navDivider and may be any View subtype.
    View divider = ViewBindings.findChildViewById(rootView, Id.navDivider);
    if (divider == null) {
      String missingId = rootView.getResources().getResourceName(Id.navDivider);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    NavBar2Level navBar = (NavBar2Level) ViewBindings.findChildViewById(rootView, Id.navBar);
    if (navBar == null) {
      String missingId = rootView.getResources().getResourceName(Id.navBar);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast targets the material CollapsingToolbarLayout. Any other view type under this ID
    // throws ClassCastException.
    CollapsingToolbarLayout collapsingLayout =
        (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, Id.collapsingToolbar);
    if (collapsingLayout == null) {
      String missingId = rootView.getResources().getResourceName(Id.collapsingToolbar);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The generic finder infers ImageView from the assignment, so no cast is written. A view of
    // another type still fails with ClassCastException at the assignment.
    android.widget.ImageView illustration = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.melletix.R.id.illustration);
    if (illustration == null) {
      // The message is built inline but uses the same getResourceName lookup as the other checks.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(com.melletix.R.id.illustration)));
    }
    com.melletix.bluerocket.view.navbar.NavBar2Level toolbar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.melletix.R.id.toolbar);
    if (toolbar == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(com.melletix.R.id.toolbar)));
    }
    // All ten views were found by this point, so none of the fields is null, including the two
    // without @NonNull.
    return new CollapsingNavBinding(rootView, avatar, nameText, detailText, iconImage, status,
        divider, navBar, collapsingLayout, illustration, toolbar);
  }
}
