/*
 * Binds an inflated layout whose root is an AppBarLayout to typed fields for its collapsing
 * layout, image, label and toolbar. bind is the only way to build one. It checks each required
 * child in a fixed order and either returns a fully set binding or throws, naming the first
 * missing ID.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.melletix.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CollapsingHeaderBinding2 implements ViewBinding {
  private final AppBarLayout rootView;

  // Same view as the root, exposed as a layout of its own.
  public final AppBarLayout appBar;

  public final CollapsingToolbarLayout collapsingToolbar;

  public final ImageView imageEvent;

  public final TextView label;

  public final Toolbar toolbar;

  private CollapsingHeaderBinding2(AppBarLayout rootView, AppBarLayout appBar,
      CollapsingToolbarLayout collapsingToolbar, ImageView imageEvent, TextView label,
      Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.imageEvent = imageEvent;
    this.label = label;
    this.toolbar = toolbar;
  }

  public static CollapsingHeaderBinding2 bind(View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException
      // before any missing-view error. appBar has to come from this cast because findChildViewById
      // searches only below the root, never the root itself.
      AppBarLayout rootView_ = (AppBarLayout) rootView;

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.image_event;
      ImageView imageEvent = ViewBindings.findChildViewById(rootView, id);
      if (imageEvent == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new CollapsingHeaderBinding2((AppBarLayout) rootView, rootView_, collapsingToolbar,
          imageEvent, label, toolbar);
    }
    // id still holds the last ID tried, so the message names the view that was absent. If label is
    // missing but collapsing_toolbar and image_event were found, id is R.id.label, and
    // getResourceName returns it in package:id/label form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public AppBarLayout getRoot() {
    return rootView;
  }
}
