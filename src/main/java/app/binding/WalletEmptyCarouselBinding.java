/*
 * Binds the view_wallet_empty_carousel layout, in which a CTAButton, a ViewPager2 and a
 * CarouselPagination are found by id, to typed fields. Its root is a plain View. inflate attaches
 * the layout to the given parent and then binds the parent itself, so getRoot returns that parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;
import com.melletix.bluerocket.view.navigation.CarouselPagination;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WalletEmptyCarouselBinding implements ViewBinding {
  /**
   * Typed as View, not a concrete layout class, so bind accepts any root without a cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CTAButton createWalletButton;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final CarouselPagination tabDots;

  private WalletEmptyCarouselBinding(@NonNull View rootView, @NonNull CTAButton createWalletButton,
      @NonNull ViewPager2 pager, @NonNull CarouselPagination tabDots) {
    this.rootView = rootView;
    this.createWalletButton = createWalletButton;
    this.pager = pager;
    this.tabDots = tabDots;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletEmptyCarouselBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.create_wallet;
      CTAButton createWalletButton = (CTAButton) ViewBindings.findChildViewById(rootView, id);
      if (createWalletButton == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tab_dots;
      CarouselPagination tabDots = (CarouselPagination) ViewBindings.findChildViewById(rootView, id);
      if (tabDots == null) {
        break missingId;
      }

      // The root is stored exactly as received, so a root of any view type is accepted once the
      // three children are found.
      return new WalletEmptyCarouselBinding(rootView, createWalletButton, pager, tabDots);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WalletEmptyCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not checked at run time, so this test turns a null parent into an
    // exception naming it before the inflater is used.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument LayoutInflater.inflate attaches the inflated views to parent, which is why
    // bind is then applied to parent rather than to the returned view.
    inflater.inflate(R.layout.view_wallet_empty_carousel, parent);
    return WalletEmptyCarouselBinding.bind(parent);
  }
}
