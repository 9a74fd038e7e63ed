/*
 * Exposes the nine views of the fragment_tickets_qr_scanning layout as typed final fields: a
 * barcode scanner view, a permission status view, a guest contact cell, loading and ticket-status
 * containers, a status icon and texts, and a nav bar. Both inflate overloads pass the root they
 * create to bind, which is also usable on a root inflated elsewhere. bind resolves every child by
 * id in a fixed order and returns a holder only when all nine are present. Otherwise it throws
 * naming the first id it could not find.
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

/** View binding for layout fragment_tickets_qr_scanning: the views its screen reads. */
public final class FragmentTicketsQrScanningBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * A GroupBalanceContactCell from the bluerocket contact views package.
   */
  @NonNull
  public final com.melletix.bluerocket.view.contact.GroupBalanceContactCell guestCell;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final android.view.View loading;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level navbar;

  @NonNull
  public final com.melletix.view.StatusView permissionView;

  /**
   * A DecoratedBarcodeView from the com.journeyapps barcodescanner package, kept as its own type
   * so its scanner methods are reachable directly.
   */
  @NonNull
  public final com.journeyapps.barcodescanner.DecoratedBarcodeView qrScanner;

  @NonNull
  public final android.widget.TextView scanningResultTitle;

  /**
   * A plain View, found separately from ticketStatusIcon and ticketStatusText; the binding does
   * not check that those two sit inside it.
   */
  @NonNull
  public final android.view.View ticketStatus;

  /**
   * An AvatarIcon, not an ImageView, so image calls go through that type's own methods.
   */
  @NonNull
  public final com.melletix.bluerocket.view.avatars.AvatarIcon ticketStatusIcon;

  @NonNull
  public final android.widget.TextView ticketStatusText;

  /**
   * The two plain View parameters (loading and ticketStatus) and the two TextView parameters share
   * types. A swap between them would compile, so the argument order in bind must follow this list.
   */
  private FragmentTicketsQrScanningBinding(@NonNull View rootView, @NonNull com.melletix.bluerocket.view.contact.GroupBalanceContactCell guestCell, @NonNull android.view.View loading, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level navbar, @NonNull com.melletix.view.StatusView permissionView, @NonNull com.journeyapps.barcodescanner.DecoratedBarcodeView qrScanner, @NonNull android.widget.TextView scanningResultTitle, @NonNull android.view.View ticketStatus, @NonNull com.melletix.bluerocket.view.avatars.AvatarIcon ticketStatusIcon, @NonNull android.widget.TextView ticketStatusText) {
    this.rootView = rootView;
    this.guestCell = guestCell;
    this.loading = loading;
    this.navbar = navbar;
    this.permissionView = permissionView;
    this.qrScanner = qrScanner;
    this.scanningResultTitle = scanningResultTitle;
    this.ticketStatus = ticketStatus;
    this.ticketStatusIcon = ticketStatusIcon;
    this.ticketStatusText = ticketStatusText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no container layout params and is attached
   * nowhere.
   */
  @NonNull
  public static FragmentTicketsQrScanningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; addView does it afterwards, so the returned root is the layout
   * view. attachToParent true with a null parent throws NullPointerException.
   */
  @NonNull
  public static FragmentTicketsQrScanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tickets_qr_scanning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step assigns id before looking up, and a null result breaks out of the labeled block, so
   * control reaches the throw only when a view is missing, with id naming it.
   */
  @NonNull
  public static FragmentTicketsQrScanningBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters for the message. With guest_cell and qr_scanner both missing, only
      // guest_cell is reported.
      id = R.id.guest_cell;
      com.melletix.bluerocket.view.contact.GroupBalanceContactCell guestCell = ViewBindings.findChildViewById(rootView, id);
      if (guestCell == null) {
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

      id = R.id.permission_view;
      com.melletix.view.StatusView permissionView = ViewBindings.findChildViewById(rootView, id);
      if (permissionView == null) {
        break missingId;
      }

      id = R.id.qr_scanner;
      com.journeyapps.barcodescanner.DecoratedBarcodeView qrScanner = ViewBindings.findChildViewById(rootView, id);
      if (qrScanner == null) {
        break missingId;
      }

      id = R.id.scanning_result_title;
      android.widget.TextView scanningResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (scanningResultTitle == null) {
        break missingId;
      }

      id = R.id.ticket_status;
      android.view.View ticketStatus = ViewBindings.findChildViewById(rootView, id);
      if (ticketStatus == null) {
        break missingId;
      }

      id = R.id.ticket_status_icon;
      com.melletix.bluerocket.view.avatars.AvatarIcon ticketStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (ticketStatusIcon == null) {
        break missingId;
      }

      id = R.id.ticket_status_text;
      android.widget.TextView ticketStatusText = ViewBindings.findChildViewById(rootView, id);
      if (ticketStatusText == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null.
      return new FragmentTicketsQrScanningBinding(rootView, guestCell, loading, navbar, permissionView, qrScanner, scanningResultTitle, ticketStatus, ticketStatusIcon, ticketStatusText);
    }
    // getResourceName converts the failed int id into its full name, for example one ending in
    // id/qr_scanner, which the exception message then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
