/*
 * Holds typed references to the views of a collapsing header screen whose root is a
 * CoordinatorLayout. The static bind method looks up each required child by id in a fixed order,
 * wraps the included loading view in its own LoadingBinding, and passes everything to the private
 * constructor. An instance therefore only exists when every lookup succeeded. Callers reach the
 * views through the public final fields and the root through getRoot. A missing view ends the
 * lookups early and raises a NullPointerException that names the first absent id.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.melletix.R;
import com.melletix.bluerocket.view.avatars.Avatar;
import com.melletix.bluerocket.view.navbar.NavBar2Level;
import com.melletix.bluerocket.view.row.CaptionRow;

public final class CollapsingHeaderBinding implements ViewBinding {
  @NonNull
  private final androidx.coordinatorlayout.widget.CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Avatar avatar;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView description;

  @NonNull
  public final CaptionRow expiration;

  @NonNull
  public final TextView expirationAlert;

  @NonNull
  public final TextView headerSubtitle;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final ImageView illustration;

  @NonNull
  public final CaptionRow info;

  /**
   * A nested binding rather than a View, so the children of the included loading layout are
   * reached through this object's own fields.
   */
  @NonNull
  public final LoadingBinding loading;

  @NonNull
  public final CaptionRow reward;

  @NonNull
  public final CaptionRow tag;

  @NonNull
  public final NavBar2Level toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * Private so that bind is the only way in, which means every field has passed bind's null checks
   * before the object exists.
   */
  private CollapsingHeaderBinding(
      @NonNull androidx.coordinatorlayout.widget.CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull Avatar avatar,
      @NonNull LinearLayout buttonsContainer, @NonNull LinearLayout container,
      @NonNull TextView description, @NonNull CaptionRow expiration,
      @NonNull TextView expirationAlert, @NonNull TextView headerSubtitle,
      @NonNull TextView headerTitle, @NonNull ImageView illustration, @NonNull CaptionRow info,
      @NonNull LoadingBinding loading, @NonNull CaptionRow reward, @NonNull CaptionRow tag,
      @NonNull NavBar2Level toolbar, @NonNull CollapsingToolbarLayout toolbarLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.avatar = avatar;
    this.buttonsContainer = buttonsContainer;
    this.container = container;
    this.description = description;
    this.expiration = expiration;
    this.expirationAlert = expirationAlert;
    this.headerSubtitle = headerSubtitle;
    this.headerTitle = headerTitle;
    this.illustration = illustration;
    this.info = info;
    this.loading = loading;
    this.reward = reward;
    this.tag = tag;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public androidx.coordinatorlayout.widget.CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollapsingHeaderBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it still holds the id that was not found, and the
    // error path below turns that id into the message.
    int id;
    // The labeled block gives a single exit for all failures: break skips the return and falls to
    // the error lines after the block, while success leaves through the return at its end.
    missingId: {
      id = R.id.app_bar;
      // findChildViewById searches the children of rootView and their subtrees but not rootView
      // itself, and it finds nothing if rootView is not a ViewGroup; in that case this first check
      // already fails and app_bar is reported. A view with the right id but the wrong class fails
      // with ClassCastException at this assignment instead of reaching the null check.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.avatar;
      Avatar avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.buttons_container;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.expiration;
      CaptionRow expiration = ViewBindings.findChildViewById(rootView, id);
      if (expiration == null) {
        break missingId;
      }

      id = R.id.expiration_alert;
      TextView expirationAlert = ViewBindings.findChildViewById(rootView, id);
      if (expirationAlert == null) {
        break missingId;
      }

      id = R.id.header_subtitle;
      TextView headerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (headerSubtitle == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.illustration;
      ImageView illustration = ViewBindings.findChildViewById(rootView, id);
      if (illustration == null) {
        break missingId;
      }

      id = R.id.info;
      CaptionRow info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.loading;
      // Fetched as a plain View because the code uses it only as the root of the nested
      // LoadingBinding.
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      // Built before the remaining checks run, so if reward, tag, toolbar or toolbarLayout is
      // missing, this nested binding is created and then discarded when the error is thrown.
      LoadingBinding binding_loading = LoadingBinding.bind(loading);

      id = R.id.reward;
      CaptionRow reward = ViewBindings.findChildViewById(rootView, id);
      if (reward == null) {
        break missingId;
      }

      id = R.id.tag;
      CaptionRow tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.toolbar;
      NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // The cast runs only after all fifteen lookups succeed; a root of another layout class
      // throws ClassCastException here instead of the missing-view error.
      return new CollapsingHeaderBinding((androidx.coordinatorlayout.widget.CoordinatorLayout) rootView,
          appBar, avatar, buttonsContainer, container, description, expiration, expirationAlert,
          headerSubtitle, headerTitle, illustration, info, binding_loading, reward, tag, toolbar,
          toolbarLayout);
    }
    // getResourceName gives the package:type/entry form. For example, a layout without the avatar
    // view stops at the second check and produces a message ending in id/avatar. Later views are
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
