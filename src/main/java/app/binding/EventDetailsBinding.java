/*
 * Collects typed references to every view of an event detail screen: info and caption rows,
 * participant previews, ticket lists with their section titles, loading and error views, a scroll
 * view and three nested sub-layouts. bind walks twenty-five ids in a fixed order and wraps each of
 * the three nested layouts with its own binding class as soon as it is found. It returns the
 * wrapper only when every lookup has succeeded. The first id it cannot find ends the walk with a
 * NullPointerException that names it, so a caller never sees a partly filled object.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;
import com.melletix.bluerocket.view.cells.DescriptionCell;
import com.melletix.bluerocket.view.contentcards.Announcement;
import com.melletix.bluerocket.view.row.CaptionRow;
import com.melletix.bluerocket.view.row.InfoRow;
import com.melletix.bluerocket.view.title.Title;
import com.melletix.view.ParticipantPreviewView;
import com.melletix.view.StatusView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EventDetailsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final CTAButton actionButton;

  /**
   * Not a view but the binding object made from the view found under collapsing_layout. Reach that
   * sub-layout's views through it.
   */
  public final CollapsingHeaderBinding2 collapsingLayout;

  public final InfoRow contactRow;

  /**
   * The CoordinatorLayout found under the id container. It is distinct from rootView, which is a
   * ConstraintLayout.
   */
  public final CoordinatorLayout container;

  public final InfoRow dateRow;

  public final InfoRow deadlineRow;

  public final StatusView errorView;

  public final DescriptionCell eventDescription;

  public final InfoRow guestsInviteRow;

  /**
   * Binding over the view found under host_layout, built by HostInfoBinding.bind.
   */
  public final HostInfoBinding hostLayout;

  public final ParticipantPreviewView invited;

  public final CaptionRow invitedByRow;

  public final ParticipantPreviewView joined;

  public final ProgressBar loading;

  public final FrameLayout loadingLayout;

  public final InfoRow locationRow;

  public final CaptionRow organizerRow;

  /**
   * An Announcement view despite the Row suffix in its name; its id is qr_tickets_row.
   */
  public final Announcement qrTicketsRow;

  public final NestedScrollView scrollView;

  /**
   * Binding over the view found under share_layout, built by InviteShareBinding.bind.
   */
  public final InviteShareBinding shareLayout;

  public final RecyclerView ticketContainer;

  public final RecyclerView ticketPurchasedContainer;

  public final Title ticketPurchasedQrSection;

  public final Title ticketPurchasedSection;

  public final Title ticketSection;

  /**
   * Takes its twenty-six arguments by position, and several share a type: five InfoRow, three
   * Title, two RecyclerView, two CaptionRow and two ParticipantPreviewView. The call in bind
   * therefore still compiles if two same-typed arguments are swapped, so keep the order exactly as
   * declared.
   */
  private EventDetailsBinding(ConstraintLayout rootView, CTAButton actionButton,
      CollapsingHeaderBinding2 collapsingLayout, InfoRow contactRow, CoordinatorLayout container,
      InfoRow dateRow, InfoRow deadlineRow, StatusView errorView, DescriptionCell eventDescription,
      InfoRow guestsInviteRow, HostInfoBinding hostLayout, ParticipantPreviewView invited,
      CaptionRow invitedByRow, ParticipantPreviewView joined, ProgressBar loading,
      FrameLayout loadingLayout, InfoRow locationRow, CaptionRow organizerRow,
      Announcement qrTicketsRow, NestedScrollView scrollView, InviteShareBinding shareLayout,
      RecyclerView ticketContainer, RecyclerView ticketPurchasedContainer,
      Title ticketPurchasedQrSection, Title ticketPurchasedSection, Title ticketSection) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.collapsingLayout = collapsingLayout;
    this.contactRow = contactRow;
    this.container = container;
    this.dateRow = dateRow;
    this.deadlineRow = deadlineRow;
    this.errorView = errorView;
    this.eventDescription = eventDescription;
    this.guestsInviteRow = guestsInviteRow;
    this.hostLayout = hostLayout;
    this.invited = invited;
    this.invitedByRow = invitedByRow;
    this.joined = joined;
    this.loading = loading;
    this.loadingLayout = loadingLayout;
    this.locationRow = locationRow;
    this.organizerRow = organizerRow;
    this.qrTicketsRow = qrTicketsRow;
    this.scrollView = scrollView;
    this.shareLayout = shareLayout;
    this.ticketContainer = ticketContainer;
    this.ticketPurchasedContainer = ticketPurchasedContainer;
    this.ticketPurchasedQrSection = ticketPurchasedQrSection;
    this.ticketPurchasedSection = ticketPurchasedSection;
    this.ticketSection = ticketSection;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be the top ConstraintLayout of the layout, since every id is searched below it
   * and it is cast on return. A lookup that finds a view of another class fails its cast with
   * ClassCastException rather than reaching the message at the end.
   */
  public static EventDetailsBinding bind(View rootView) {
    // Each lookup records its id first, so the error below names the first missing view.
    int id;
    missingId: {
      // Field and id names differ here: btn_action becomes actionButton, and date becomes dateRow
      // below. Search by id when tracing a view from the layout.
      id = R.id.btn_action;
      CTAButton actionButton = (CTAButton) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.collapsing_layout;
      // Kept as a plain View because only the nested binding needs it. The nested bind runs before
      // the remaining lookups, so an error inside that sub-layout surfaces before any later id is
      // checked.
      View collapsingLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingLayout == null) {
        break missingId;
      }
      CollapsingHeaderBinding2 binding_collapsingLayout = CollapsingHeaderBinding2.bind(collapsingLayout);

      id = R.id.contact_row;
      InfoRow contactRow = (InfoRow) ViewBindings.findChildViewById(rootView, id);
      if (contactRow == null) {
        break missingId;
      }

      id = R.id.container;
      CoordinatorLayout container = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.date;
      InfoRow dateRow = (InfoRow) ViewBindings.findChildViewById(rootView, id);
      if (dateRow == null) {
        break missingId;
      }

      id = R.id.deadline_row;
      InfoRow deadlineRow = (InfoRow) ViewBindings.findChildViewById(rootView, id);
      if (deadlineRow == null) {
        break missingId;
      }

      id = R.id.error_view;
      StatusView errorView = (StatusView) ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.event_description;
      DescriptionCell eventDescription = (DescriptionCell) ViewBindings.findChildViewById(rootView, id);
      if (eventDescription == null) {
        break missingId;
      }

      id = R.id.guests_invite_row;
      InfoRow guestsInviteRow = (InfoRow) ViewBindings.findChildViewById(rootView, id);
      if (guestsInviteRow == null) {
        break missingId;
      }

      id = R.id.host_layout;
      // Same pattern as collapsing_layout: the raw view is checked for null here, then handed to
      // HostInfoBinding.bind.
      View hostLayout = ViewBindings.findChildViewById(rootView, id);
      if (hostLayout == null) {
        break missingId;
      }
      HostInfoBinding binding_hostLayout = HostInfoBinding.bind(hostLayout);

      id = R.id.invited;
      ParticipantPreviewView invited = (ParticipantPreviewView) ViewBindings.findChildViewById(rootView, id);
      if (invited == null) {
        break missingId;
      }

      id = R.id.invited_by_row;
      CaptionRow invitedByRow = (CaptionRow) ViewBindings.findChildViewById(rootView, id);
      if (invitedByRow == null) {
        break missingId;
      }

      id = R.id.joined;
      ParticipantPreviewView joined = (ParticipantPreviewView) ViewBindings.findChildViewById(rootView, id);
      if (joined == null) {
        break missingId;
      }

      // loading and loading_layout are separate required ids, a ProgressBar and a FrameLayout.
      id = R.id.loading;
      ProgressBar loading = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      FrameLayout loadingLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.location_row;
      InfoRow locationRow = (InfoRow) ViewBindings.findChildViewById(rootView, id);
      if (locationRow == null) {
        break missingId;
      }

      id = R.id.organizer_row;
      CaptionRow organizerRow = (CaptionRow) ViewBindings.findChildViewById(rootView, id);
      if (organizerRow == null) {
        break missingId;
      }

      id = R.id.qr_tickets_row;
      Announcement qrTicketsRow = (Announcement) ViewBindings.findChildViewById(rootView, id);
      if (qrTicketsRow == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.share_layout;
      View shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }
      // Last of the three nested bindings; after it only plain views remain.
      InviteShareBinding binding_shareLayout = InviteShareBinding.bind(shareLayout);

      id = R.id.ticket_container;
      RecyclerView ticketContainer = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (ticketContainer == null) {
        break missingId;
      }

      id = R.id.ticket_purchased_container;
      RecyclerView ticketPurchasedContainer = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (ticketPurchasedContainer == null) {
        break missingId;
      }

      // ticket_purchased_qr_section, ticket_purchased_section and ticket_section are three
      // distinct Title views checked in that order, and a missing one is reported under its own
      // id.
      id = R.id.ticket_purchased_qr_section;
      Title ticketPurchasedQrSection = (Title) ViewBindings.findChildViewById(rootView, id);
      if (ticketPurchasedQrSection == null) {
        break missingId;
      }

      id = R.id.ticket_purchased_section;
      Title ticketPurchasedSection = (Title) ViewBindings.findChildViewById(rootView, id);
      if (ticketPurchasedSection == null) {
        break missingId;
      }

      id = R.id.ticket_section;
      Title ticketSection = (Title) ViewBindings.findChildViewById(rootView, id);
      if (ticketSection == null) {
        break missingId;
      }

      // Reached only after all twenty-five lookups succeed. The three binding_ locals take the
      // places of their raw views.
      return new EventDetailsBinding((ConstraintLayout) rootView, actionButton,
          binding_collapsingLayout, contactRow, container, dateRow, deadlineRow, errorView,
          eventDescription, guestsInviteRow, binding_hostLayout, invited, invitedByRow, joined,
          loading, loadingLayout, locationRow, organizerRow, qrTicketsRow, scrollView,
          binding_shareLayout, ticketContainer, ticketPurchasedContainer, ticketPurchasedQrSection,
          ticketPurchasedSection, ticketSection);
    }
    // The local String named missingId does not clash with the block label of the same name,
    // because Java keeps labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
