/*
 * Binds a LinearLayout settings screen made of a nav bar used as the toolbar, an illustration
 * image and two SettingsView rows for legal terms and privacy policy. bind looks up the four
 * children under an inflated root in a fixed order and throws naming the first missing id;
 * otherwise every field is set.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.melletix.R;
import com.melletix.bluerocket.view.navbar.NavBar2Level;
import com.melletix.view.SettingsView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView illustration;

  @NonNull
  public final SettingsView legalTerms;

  @NonNull
  public final SettingsView privacyPolicy;

  /**
   * Typed NavBar2Level although named toolbar; the layout must give the nav bar the id toolbar for
   * bind to find it.
   */
  @NonNull
  public final NavBar2Level toolbar;

  private SettingsBinding(@NonNull LinearLayout rootView, @NonNull ImageView illustration,
      @NonNull SettingsView legalTerms, @NonNull SettingsView privacyPolicy,
      @NonNull NavBar2Level toolbar) {
    this.rootView = rootView;
    this.illustration = illustration;
    this.legalTerms = legalTerms;
    this.privacyPolicy = privacyPolicy;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.illustration;
      ImageView illustration = ViewBindings.findChildViewById(rootView, id);
      if (illustration == null) {
        break missingId;
      }

      id = R.id.legal_terms;
      // legalTerms and privacyPolicy share the SettingsView type, so only their distinct ids keep
      // the two rows apart.
      SettingsView legalTerms = ViewBindings.findChildViewById(rootView, id);
      if (legalTerms == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      SettingsView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.toolbar;
      NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; a different root type throws ClassCastException
      // instead of the missing-view error.
      return new SettingsBinding((LinearLayout) rootView, illustration, legalTerms, privacyPolicy,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
