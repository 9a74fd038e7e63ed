/*
 * Holds the FrameLayout root of its layout together with the title, subtitle, referral code, edit
 * promo and loading views. Only bind creates it, and there is no inflate method, so the caller
 * inflates the layout and passes in its root. bind looks the five views up in field order and
 * returns the binding only when all of them are present. Otherwise it throws a
 * NullPointerException naming the first ID that is missing.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
@SuppressWarnings("all")
public final class FragmentInvitePromoBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final android.widget.TextView title;

  @NonNull
  public final android.widget.TextView subtitle;

  @NonNull
  public final android.widget.TextView referralCode;

  @NonNull
  public final android.widget.TextView editPromo;

  @NonNull
  public final android.widget.ProgressBar loading;

  private FragmentInvitePromoBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.TextView title, @NonNull android.widget.TextView subtitle, @NonNull android.widget.TextView referralCode, @NonNull android.widget.TextView editPromo, @NonNull android.widget.ProgressBar loading) {
    this.rootView = rootView;
    this.title = title;
    this.subtitle = subtitle;
    this.referralCode = referralCode;
    this.editPromo = editPromo;
    this.loading = loading;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInvitePromoBinding bind(@NonNull View rootView) {
    // id follows the lookup in progress, so the message after a break names the view that was
    // absent.
    int id;
    missingId: {
      id = R.id.title;
      android.widget.TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.subtitle;
      android.widget.TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.referral_code;
      android.widget.TextView referralCode = ViewBindings.findChildViewById(rootView, id);
      if (referralCode == null) {
        break missingId;
      }

      id = R.id.edit_promo;
      android.widget.TextView editPromo = ViewBindings.findChildViewById(rootView, id);
      if (editPromo == null) {
        break missingId;
      }

      id = R.id.loading;
      android.widget.ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // The cast needs the root to be a FrameLayout; any other root type throws a
      // ClassCastException here, even though all five lookups succeeded.
      return new FragmentInvitePromoBinding((android.widget.FrameLayout) rootView, title, subtitle, referralCode, editPromo, loading);
    }
    // Reached only through a break, because the block returns when every view is found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
