/*
 * Gives typed access to nine child views of a ConstraintLayout root: four InfoCell rows, two
 * CTAButton buttons, a FeedbackText, a constraint Group and a NavBar2Level toolbar. bind finds
 * each child by resource id in a fixed order and throws on the first one that is absent. On
 * success it builds the binding through the private constructor, which only stores the references.
 * Callers then read the public final fields and use getRoot to reach the root view itself.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;
import com.melletix.bluerocket.view.cells.InfoCell;
import com.melletix.bluerocket.view.navbar.NavBar2Level;
import com.melletix.bluerocket.view.text.FeedbackText;

public final class DeleteAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final InfoCell bullet1;

  @NonNull
  public final InfoCell bullet2;

  @NonNull
  public final InfoCell bullet3;

  @NonNull
  public final InfoCell bullet4;

  @NonNull
  public final CTAButton cancelButton;

  @NonNull
  public final CTAButton deleteButton;

  @NonNull
  public final FeedbackText info;

  /**
   * A ConstraintLayout Group is itself a view found by id like the others; it holds no children
   * but refers to other views in the same layout, for example to change their visibility together.
   */
  @NonNull
  public final Group loadingViews;

  @NonNull
  public final NavBar2Level toolbar;

  private DeleteAccountBinding(@NonNull ConstraintLayout rootView, @NonNull InfoCell bullet1,
      @NonNull InfoCell bullet2, @NonNull InfoCell bullet3, @NonNull InfoCell bullet4,
      @NonNull CTAButton cancelButton, @NonNull CTAButton deleteButton,
      @NonNull FeedbackText info, @NonNull Group loadingViews, @NonNull NavBar2Level toolbar) {
    this.rootView = rootView;
    this.bullet1 = bullet1;
    this.bullet2 = bullet2;
    this.bullet3 = bullet3;
    this.bullet4 = bullet4;
    this.cancelButton = cancelButton;
    this.deleteButton = deleteButton;
    this.info = info;
    this.loadingViews = loadingViews;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteAccountBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run in the order bullet1 to bullet4, then cancel_button, delete_button, info,
    // loading_views and toolbar; when several views are absent, only the first in this order is
    // reported.
    missingId: {
      id = R.id.bullet1;
      InfoCell bullet1 = ViewBindings.findChildViewById(rootView, id);
      if (bullet1 == null) {
        break missingId;
      }

      id = R.id.bullet2;
      InfoCell bullet2 = ViewBindings.findChildViewById(rootView, id);
      if (bullet2 == null) {
        break missingId;
      }

      id = R.id.bullet3;
      InfoCell bullet3 = ViewBindings.findChildViewById(rootView, id);
      if (bullet3 == null) {
        break missingId;
      }

      id = R.id.bullet4;
      InfoCell bullet4 = ViewBindings.findChildViewById(rootView, id);
      if (bullet4 == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      CTAButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.delete_button;
      CTAButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.info;
      FeedbackText info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.loading_views;
      Group loadingViews = ViewBindings.findChildViewById(rootView, id);
      if (loadingViews == null) {
        break missingId;
      }

      id = R.id.toolbar;
      NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root itself is never searched for an id; it is only cast, so a root that is not a
      // ConstraintLayout fails here with ClassCastException after all nine lookups passed.
      return new DeleteAccountBinding((ConstraintLayout) rootView, bullet1, bullet2, bullet3,
          bullet4, cancelButton, deleteButton, info, loadingViews, toolbar);
    }
    // Turns the stored id into its full resource name, for example one ending in
    // :id/delete_button, so the thrown NullPointerException says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
