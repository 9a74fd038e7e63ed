/*
 * Binds a layout whose root is a ConstraintLayout, giving typed access to its ten required child
 * views. bind searches the ids one at a time in a fixed order and stops at the first one missing,
 * throwing with that id's resource name. When all ten are present, it casts the root and builds
 * the binding. The object keeps only these references and returns the root from getRoot.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.avatars.AvatarIcon;
import com.melletix.bluerocket.view.contact.ContactCell;
import com.melletix.bluerocket.view.navbar.NavBar2Level;
import com.melletix.bluerocket.view.title.Title;
import com.melletix.view.StatusView;
import com.melletix.view.qrview.VerseQRView;

/**
 * Created only by bind; the constructor is private and every field is final.
 */
public final class QrScannerBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ContactCell guestCell;

    public final ProgressBar loading;

    public final FrameLayout loadingLayout;

    public final NavBar2Level navBar;

    public final StatusView permissionView;

    public final VerseQRView qrScanner;

    public final Title scanningResultTitle;

    public final LinearLayout ticketStatus;

    public final AvatarIcon ticketStatusIcon;

    public final TextView ticketStatusText;

    private QrScannerBinding(ConstraintLayout rootView, ContactCell guestCell, ProgressBar loading, FrameLayout loadingLayout, NavBar2Level navBar, StatusView permissionView, VerseQRView qrScanner, Title scanningResultTitle, LinearLayout ticketStatus, AvatarIcon ticketStatusIcon, TextView ticketStatusText) {
        this.rootView = rootView;
        this.guestCell = guestCell;
        this.loading = loading;
        this.loadingLayout = loadingLayout;
        this.navBar = navBar;
        this.permissionView = permissionView;
        this.qrScanner = qrScanner;
        this.scanningResultTitle = scanningResultTitle;
        this.ticketStatus = ticketStatus;
        this.ticketStatusIcon = ticketStatusIcon;
        this.ticketStatusText = ticketStatusText;
    }

    /**
     * view must be the layout root. A root that is not a ConstraintLayout throws
     * ClassCastException at the return, after every child was found.
     */
    public static QrScannerBinding bind(View view) {
        // i follows the lookup in progress so the exception can name the missing view.
        int i = R.id.guest_cell;
        ContactCell guestCell = (ContactCell) ViewBindings.findChildViewById(view, R.id.guest_cell);
        if (guestCell != null) {
            i = R.id.loading;
            ProgressBar loading = (ProgressBar) ViewBindings.findChildViewById(view, R.id.loading);
            if (loading != null) {
                i = R.id.loading_layout;
                FrameLayout loadingLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.loading_layout);
                if (loadingLayout != null) {
                    i = R.id.navbar;
                    // The id searched is R.id.navbar; only the field carries the name navBar.
                    NavBar2Level navBar = (NavBar2Level) ViewBindings.findChildViewById(view, R.id.navbar);
                    if (navBar != null) {
                        i = R.id.permission_view;
                        StatusView permissionView = (StatusView) ViewBindings.findChildViewById(view, R.id.permission_view);
                        if (permissionView != null) {
                            i = R.id.qr_scanner;
                            // VerseQRView, ContactCell, Title and the other project view types
                            // must match the classes declared in the layout, or the cast throws
                            // ClassCastException.
                            VerseQRView qrScanner = (VerseQRView) ViewBindings.findChildViewById(view, R.id.qr_scanner);
                            if (qrScanner != null) {
                                i = R.id.scanning_result_title;
                                Title scanningResultTitle = (Title) ViewBindings.findChildViewById(view, R.id.scanning_result_title);
                                if (scanningResultTitle != null) {
                                    i = R.id.ticket_status;
                                    LinearLayout ticketStatus = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ticket_status);
                                    if (ticketStatus != null) {
                                        i = R.id.ticket_status_icon;
                                        AvatarIcon ticketStatusIcon = (AvatarIcon) ViewBindings.findChildViewById(view, R.id.ticket_status_icon);
                                        if (ticketStatusIcon != null) {
                                            i = R.id.ticket_status_text;
                                            TextView ticketStatusText = (TextView) ViewBindings.findChildViewById(view, R.id.ticket_status_text);
                                            if (ticketStatusText != null) {
                                                return new QrScannerBinding((ConstraintLayout) view, guestCell, loading, loadingLayout, navBar, permissionView, qrScanner, scanningResultTitle, ticketStatus, ticketStatusIcon, ticketStatusText);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: with guest_cell, loading and loading_layout present but navbar absent, i holds
        // R.id.navbar and the message ends in id/navbar.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        // Returns the same root object on every call.
        return this.rootView;
    }
}
