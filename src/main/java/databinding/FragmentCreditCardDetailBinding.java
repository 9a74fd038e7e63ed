/*
 * Binds the nine required views of the fragment_credit_card_detail layout, several typed as
 * app-specific widgets such as InputLine, SettingsView and NavBar2Level. inflate creates the tree
 * and forwards its root to bind, which resolves each id in declaration order. bind builds an
 * unchangeable instance only when all nine are found. A missing id ends binding with a
 * NullPointerException carrying its resource name.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

/** View binding for layout fragment_credit_card_detail: the views its screen reads. */
public final class FragmentCreditCardDetailBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Declared as InputLine, so the view under id alias must be that type, or the generic lookup's
   * implicit cast fails with a ClassCastException.
   */
  @NonNull
  public final com.melletix.bluerocket.view.input.InputLine alias;

  /**
   * Typed as plain View, so any widget under btn_default satisfies this binding.
   */
  @NonNull
  public final android.view.View btnDefault;

  @NonNull
  public final android.view.View cardContainer;

  @NonNull
  public final com.melletix.view.SettingsView cardInfo;

  @NonNull
  public final android.view.View detailLayout;

  @NonNull
  public final android.view.View loading;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level navbar;

  @NonNull
  public final android.view.View overscrollView;

  @NonNull
  public final android.view.View save;

  /**
   * Reachable only from bind, after all nine lookups have succeeded.
   */
  private FragmentCreditCardDetailBinding(@NonNull View rootView, @NonNull com.melletix.bluerocket.view.input.InputLine alias, @NonNull android.view.View btnDefault, @NonNull android.view.View cardContainer, @NonNull com.melletix.view.SettingsView cardInfo, @NonNull android.view.View detailLayout, @NonNull android.view.View loading, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level navbar, @NonNull android.view.View overscrollView, @NonNull android.view.View save) {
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
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreditCardDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreditCardDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind always receives the inflated root itself. With
    // attachToParent true the root is added to parent afterwards, which needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_credit_card_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreditCardDetailBinding bind(@NonNull View rootView) {
    int id;
    // Any lookup returning null breaks out of this block past the return. Since id was set just
    // before, the message names the failing id: a tree lacking both card_info and save reports
    // card_info, the earlier check.
    missingId: {
      id = R.id.alias;
      com.melletix.bluerocket.view.input.InputLine alias = ViewBindings.findChildViewById(rootView, id);
      if (alias == null) {
        break missingId;
      }

      id = R.id.btn_default;
      android.view.View btnDefault = ViewBindings.findChildViewById(rootView, id);
      if (btnDefault == null) {
        break missingId;
      }

      id = R.id.card_container;
      android.view.View cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.card_info;
      com.melletix.view.SettingsView cardInfo = ViewBindings.findChildViewById(rootView, id);
      if (cardInfo == null) {
        break missingId;
      }

      id = R.id.detail_layout;
      android.view.View detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.loading;
      android.view.View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.navbar;
      com.melletix.bluerocket.view.navbar.NavBar2Level navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      id = R.id.overscroll_view;
      android.view.View overscrollView = ViewBindings.findChildViewById(rootView, id);
      if (overscrollView == null) {
        break missingId;
      }

      id = R.id.save;
      android.view.View save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      return new FragmentCreditCardDetailBinding(rootView, alias, btnDefault, cardContainer, cardInfo, detailLayout, loading, navbar, overscrollView, save);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
