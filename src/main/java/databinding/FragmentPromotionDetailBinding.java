/*
 * Holds typed references to the fourteen required views of the fragment_promotion_detail layout,
 * from the header texts and promo cards to the loading and toolbar views. Either inflate overload
 * builds the view tree and passes its root to bind. bind resolves the ids one after another in
 * field order and stops at the first that is missing. A successful bind yields an instance whose
 * fields are all non-null and never reassigned; a failed one throws instead of returning a partial
 * holder.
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

/** View binding for layout fragment_promotion_detail: the views its screen reads. */
public final class FragmentPromotionDetailBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Typed only as View, so callers get just the base View API for app_bar; the same holds for
   * expirationAlert, info and loading.
   */
  @NonNull
  public final android.view.View appBar;

  @NonNull
  public final app.ui.card.MerchantFullCard avatar;

  @NonNull
  public final android.widget.LinearLayout buttonsContainer;

  @NonNull
  public final android.widget.TextView description;

  /**
   * expiration, reward and tag share the FeaturedPromoCard type but are three distinct views, each
   * with its own id.
   */
  @NonNull
  public final app.ui.card.FeaturedPromoCard expiration;

  @NonNull
  public final android.view.View expirationAlert;

  @NonNull
  public final android.widget.TextView headerSubtitle;

  @NonNull
  public final android.widget.TextView headerTitle;

  @NonNull
  public final android.widget.ImageView illustration;

  @NonNull
  public final android.view.View info;

  @NonNull
  public final android.view.View loading;

  @NonNull
  public final app.ui.card.FeaturedPromoCard reward;

  @NonNull
  public final app.ui.card.FeaturedPromoCard tag;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level toolbar;

  private FragmentPromotionDetailBinding(@NonNull View rootView, @NonNull android.view.View appBar, @NonNull app.ui.card.MerchantFullCard avatar, @NonNull android.widget.LinearLayout buttonsContainer, @NonNull android.widget.TextView description, @NonNull app.ui.card.FeaturedPromoCard expiration, @NonNull android.view.View expirationAlert, @NonNull android.widget.TextView headerSubtitle, @NonNull android.widget.TextView headerTitle, @NonNull android.widget.ImageView illustration, @NonNull android.view.View info, @NonNull android.view.View loading, @NonNull app.ui.card.FeaturedPromoCard reward, @NonNull app.ui.card.FeaturedPromoCard tag, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.avatar = avatar;
    this.buttonsContainer = buttonsContainer;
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
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPromotionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the layout_ attributes on the layout's root element are not
    // turned into LayoutParams until the caller adds the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPromotionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build LayoutParams for root; attaching is done by addView below.
    // A true flag therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_promotion_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPromotionDetailBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it names the view that was not found.
    int id;
    missingId: {
      id = R.id.app_bar;
      android.view.View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.avatar;
      app.ui.card.MerchantFullCard avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.buttons_container;
      android.widget.LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.description;
      android.widget.TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.expiration;
      app.ui.card.FeaturedPromoCard expiration = ViewBindings.findChildViewById(rootView, id);
      if (expiration == null) {
        break missingId;
      }

      id = R.id.expiration_alert;
      android.view.View expirationAlert = ViewBindings.findChildViewById(rootView, id);
      if (expirationAlert == null) {
        break missingId;
      }

      id = R.id.header_subtitle;
      android.widget.TextView headerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (headerSubtitle == null) {
        break missingId;
      }

      id = R.id.header_title;
      android.widget.TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.illustration;
      android.widget.ImageView illustration = ViewBindings.findChildViewById(rootView, id);
      if (illustration == null) {
        break missingId;
      }

      id = R.id.info;
      android.view.View info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.loading;
      android.view.View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.reward;
      app.ui.card.FeaturedPromoCard reward = ViewBindings.findChildViewById(rootView, id);
      if (reward == null) {
        break missingId;
      }

      id = R.id.tag;
      app.ui.card.FeaturedPromoCard tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      // Checked last. If every other id resolves but toolbar is absent, the exception names
      // toolbar even though thirteen views were already found, and none of them is kept.
      id = R.id.toolbar;
      com.melletix.bluerocket.view.navbar.NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order. Several parameters share a
      // type, so a swap would compile and bind the wrong view.
      return new FragmentPromotionDetailBinding(rootView, appBar, avatar, buttonsContainer, description, expiration, expirationAlert, headerSubtitle, headerTitle, illustration, info, loading, reward, tag, toolbar);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message shows a
    // readable id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
