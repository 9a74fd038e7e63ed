/*
 * Inflates or binds fragment_galvo_ria_shipping_bottom_sheet and holds its root plus two children
 * found by id: address and btn_action. Both are typed plain View, so the lookup checks only
 * presence, never widget class. bind is the sole constructor caller and returns only when both are
 * present.
 */
package com.melletix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

/** View binding for layout fragment_galvo_ria_shipping_bottom_sheet: the views its screen reads. */
public final class FragmentGalvoRiaShippingBottomSheetBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final android.view.View address;

  @NonNull
  public final android.view.View btnAction;

  /**
   * Only bind calls this, after both children passed their null checks.
   */
  private FragmentGalvoRiaShippingBottomSheetBinding(@NonNull View rootView, @NonNull android.view.View address, @NonNull android.view.View btnAction) {
    this.rootView = rootView;
    this.address = address;
    this.btnAction = btnAction;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGalvoRiaShippingBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGalvoRiaShippingBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_galvo_ria_shipping_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGalvoRiaShippingBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives both lookups one exit to the error path; id always holds the last id
    // tried, which on a break is the missing one.
    missingId: {
      id = R.id.address;
      android.view.View address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.btn_action;
      android.view.View btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      return new FragmentGalvoRiaShippingBottomSheetBinding(rootView, address, btnAction);
    }
    // With address present but btn_action absent, id is R.id.btn_action here and the message names
    // that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
