/*
 * Binds a contacts screen laid out under a ConstraintLayout. It holds a search field and its
 * container, a single-selection list, a permission-buttons view, two info-cell rows and two
 * avatar-icon buttons. bind looks up the eight children by id in a fixed order and stops at the
 * first one missing. Only after all are found does it cast the root and construct the binding,
 * whose final fields callers then use directly.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.avatars.AvatarIcon;
import com.melletix.bluerocket.view.cells.InfoCell;
import com.melletix.presentation.contacts.list.SingleSelectionList;
import com.melletix.presentation.contacts.permission.PermissionButtonsModule;
import com.melletix.presentation.contacts.search.SearchContactsEditText;

public final class ContactsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final InfoCell bankTransferRow;

  @NonNull
  public final AvatarIcon close;

  @NonNull
  public final SingleSelectionList list;

  /**
   * Bound as one custom view, not as a nested binding, so its inner children are not exposed
   * through this class.
   */
  @NonNull
  public final PermissionButtonsModule permissionButtons;

  @NonNull
  public final AvatarIcon qrPay;

  @NonNull
  public final InfoCell scheduledPaymentRow;

  @NonNull
  public final SearchContactsEditText search;

  @NonNull
  public final RelativeLayout searchContainer;

  private ContactsBinding(@NonNull ConstraintLayout rootView, @NonNull InfoCell bankTransferRow,
      @NonNull AvatarIcon close, @NonNull SingleSelectionList list,
      @NonNull PermissionButtonsModule permissionButtons, @NonNull AvatarIcon qrPay,
      @NonNull InfoCell scheduledPaymentRow, @NonNull SearchContactsEditText search,
      @NonNull RelativeLayout searchContainer) {
    this.rootView = rootView;
    this.bankTransferRow = bankTransferRow;
    this.close = close;
    this.list = list;
    this.permissionButtons = permissionButtons;
    this.qrPay = qrPay;
    this.scheduledPaymentRow = scheduledPaymentRow;
    this.search = search;
    this.searchContainer = searchContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactsBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the error path after the labeled block knows which id failed.
    int id;
    missingId: {
      id = R.id.bank_transfer_row;
      // Lookups search the subtrees under rootView, and a view is found at any depth; nesting a
      // view deeper in the layout does not require changes here.
      InfoCell bankTransferRow = ViewBindings.findChildViewById(rootView, id);
      if (bankTransferRow == null) {
        break missingId;
      }

      id = R.id.close;
      AvatarIcon close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.list;
      SingleSelectionList list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.permission_buttons;
      PermissionButtonsModule permissionButtons = ViewBindings.findChildViewById(rootView, id);
      if (permissionButtons == null) {
        break missingId;
      }

      id = R.id.qr_pay;
      AvatarIcon qrPay = ViewBindings.findChildViewById(rootView, id);
      if (qrPay == null) {
        break missingId;
      }

      id = R.id.scheduled_payment_row;
      InfoCell scheduledPaymentRow = ViewBindings.findChildViewById(rootView, id);
      if (scheduledPaymentRow == null) {
        break missingId;
      }

      // search is found from the root, not from searchContainer, so it still binds even when it
      // sits inside that container.
      id = R.id.search;
      SearchContactsEditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_container;
      RelativeLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, and only after
      // all eight views were found.
      return new ContactsBinding((ConstraintLayout) rootView, bankTransferRow, close, list,
          permissionButtons, qrPay, scheduledPaymentRow, search, searchContainer);
    }
    // Only the first missing id in the order above is reported. For example, without qr_pay the
    // message ends in id/qr_pay even if later views are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
