/*
 * Builds a binding for the shipping bottom sheet: inflate creates the layout, and bind finds eight
 * required children in order and stores them in typed fields under a LinearLayout root. One child,
 * loading, is not kept as a raw view; it is passed to LoadingBinding.bind, so the field exposes a
 * nested binding instead. The one-argument inflate is a shortcut for inflating with no parent and
 * no attachment. Any missing id stops binding with a NullPointerException naming the first one
 * absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.view.SettingsView;

public final class GalvoRiaShippingBottomSheetBinding implements ViewBinding {
  private final LinearLayout rootView;

  @NonNull
  public final SettingsView address;

  @NonNull
  public final SettingsView body1;

  @NonNull
  public final SettingsView body2;

  @NonNull
  public final SettingsView body3;

  @NonNull
  public final Button btnAction;

  @NonNull
  public final SettingsView date;

  @NonNull
  public final LoadingBinding loading;

  @NonNull
  public final AppCompatTextView orderDeliveryInfoTitle;

  private GalvoRiaShippingBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull SettingsView address, @NonNull SettingsView body1, @NonNull SettingsView body2,
      @NonNull SettingsView body3, @NonNull Button btnAction, @NonNull SettingsView date,
      @NonNull LoadingBinding loading, @NonNull AppCompatTextView orderDeliveryInfoTitle) {
    this.rootView = rootView;
    this.address = address;
    this.body1 = body1;
    this.body2 = body2;
    this.body3 = body3;
    this.btnAction = btnAction;
    this.date = date;
    this.loading = loading;
    this.orderDeliveryInfoTitle = orderDeliveryInfoTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalvoRiaShippingBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the root's own layout_* attributes have no container
    // to resolve against, so the caller must place the returned view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalvoRiaShippingBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent but never attached there during inflation, so the
    // returned root is the sheet, not parent. Passing attachToParent true with a null parent makes
    // addView throw.
    View root = inflater.inflate(R.layout.fragment_verse_card_shipping_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalvoRiaShippingBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named.
    int id;
    missingId: {
      id = R.id.address;
      SettingsView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.body1;
      SettingsView body1 = ViewBindings.findChildViewById(rootView, id);
      if (body1 == null) {
        break missingId;
      }

      id = R.id.body2;
      SettingsView body2 = ViewBindings.findChildViewById(rootView, id);
      if (body2 == null) {
        break missingId;
      }

      id = R.id.body3;
      SettingsView body3 = ViewBindings.findChildViewById(rootView, id);
      if (body3 == null) {
        break missingId;
      }

      id = R.id.btn_action;
      Button btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.date;
      SettingsView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.loading;
      // This child is looked up as a plain View, and its null check runs before
      // LoadingBinding.bind. An absent loading view is therefore reported by this method's own
      // missing-id message.
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      // This call runs before order_delivery_info_title is checked, so any exception
      // LoadingBinding.bind raises propagates out first, ahead of a later missing-id report.
      LoadingBinding loadingBinding = LoadingBinding.bind(loading);

      id = R.id.order_delivery_info_title;
      AppCompatTextView orderDeliveryInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderDeliveryInfoTitle == null) {
        break missingId;
      }

      return new GalvoRiaShippingBottomSheetBinding((LinearLayout) rootView, address, body1, body2,
          body3, btnAction, date, loadingBinding, orderDeliveryInfoTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
