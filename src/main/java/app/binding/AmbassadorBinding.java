/*
 * Holds typed references to the views of a layout whose root is a ConstraintLayout, so callers
 * reach its children through fields instead of repeated id lookups. The static bind method is the
 * only way to build an instance. It looks up eight children of the given root by id and stops at
 * the first one that is absent; otherwise it passes the root and all eight views to the private
 * constructor. getRoot returns the same root view that was bound, so the binding and the view tree
 * share one hierarchy.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

public final class AmbassadorBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the view passed to bind, after a cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView becomeAmbassador;

  @NonNull
  public final TextView editPromo;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView label;

  @NonNull
  public final FrameLayout loading;

  @NonNull
  public final TextView referralCode;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private AmbassadorBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView becomeAmbassador, @NonNull TextView editPromo, @NonNull ImageView image,
      @NonNull TextView label, @NonNull FrameLayout loading, @NonNull TextView referralCode,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.becomeAmbassador = becomeAmbassador;
    this.editPromo = editPromo;
    this.image = image;
    this.label = label;
    this.loading = loading;
    this.referralCode = referralCode;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmbassadorBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets every failed lookup jump to the shared error path. id always holds
    // the id of the last lookup attempted, which is the absent one when the block is left by
    // break.
    missingId: {
      id = R.id.become_ambassador;
      TextView becomeAmbassador = ViewBindings.findChildViewById(rootView, id);
      if (becomeAmbassador == null) {
        break missingId;
      }

      id = R.id.edit_promo;
      TextView editPromo = ViewBindings.findChildViewById(rootView, id);
      if (editPromo == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.loading;
      FrameLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.referral_code;
      TextView referralCode = ViewBindings.findChildViewById(rootView, id);
      if (referralCode == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout, even though every child was found.
      return new AmbassadorBinding((ConstraintLayout) rootView, becomeAmbassador, editPromo, image,
          label, loading, referralCode, subtitle, title);
    }
    // For example, if edit_promo is absent, id still equals R.id.edit_promo and the message ends
    // with a name of the form package:id/edit_promo; become_ambassador was already found, so it is
    // not reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
