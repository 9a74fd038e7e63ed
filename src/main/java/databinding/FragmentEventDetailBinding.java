/*
 * Binds the twenty-four required views of fragment_event_detail, from info and action rows to two
 * RecyclerViews and three nested bindings. inflate creates the tree and forwards its root to bind,
 * which resolves each id in a fixed order. For collapsing_layout, host_layout and share_layout,
 * bind wraps the found view in its own nested binding instead of storing the raw view. Only after
 * every lookup succeeds is the private constructor called, and the first missing id stops binding
 * with a NullPointerException naming it.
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

/** View binding for layout fragment_event_detail: the views its screen reads. */
public final class FragmentEventDetailBinding implements ViewBinding {
  /**
   * Root passed to bind; every field below was found beneath it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final com.melletix.bluerocket.view.row.ActionRow actionRow;

  @NonNull
  public final android.widget.TextView btnAction;

  /**
   * Holds the binding built from the view under collapsing_layout, not that view itself.
   */
  @NonNull
  public final databinding.EventDetailCollapsingBinding collapsingLayout;

  /**
   * contact_row and the other InfoRow fields must be InfoRow widgets; a view of another type under
   * any of these ids fails the generic cast in bind with a ClassCastException.
   */
  @NonNull
  public final com.melletix.bluerocket.view.row.InfoRow contactRow;

  @NonNull
  public final android.view.View contentLayout;

  @NonNull
  public final com.melletix.bluerocket.view.row.InfoRow dateRow;

  @NonNull
  public final com.melletix.bluerocket.view.row.InfoRow deadlineRow;

  @NonNull
  public final com.melletix.bluerocket.view.cells.DescriptionCell description;

  /**
   * errorView and loadingView are fetched like the rest, so both must exist in the layout whatever
   * their visibility.
   */
  @NonNull
  public final com.melletix.view.StatusView errorView;

  @NonNull
  public final com.melletix.bluerocket.view.row.InfoRow guestInviteRow;

  /**
   * Like collapsingLayout, this is the nested binding for the view under host_layout.
   */
  @NonNull
  public final databinding.EventDetailHostBinding hostLayout;

  @NonNull
  public final com.melletix.bluerocket.view.row.ActionRow inviteRow;

  /**
   * invited and joined share the ParticipantPreviewView type but are separate views under their
   * own ids.
   */
  @NonNull
  public final com.melletix.view.ParticipantPreviewView invited;

  @NonNull
  public final com.melletix.view.ParticipantPreviewView joined;

  @NonNull
  public final android.view.View loadingView;

  @NonNull
  public final com.melletix.bluerocket.view.row.InfoRow locationRow;

  @NonNull
  public final android.widget.TextView publicTicketsTitle;

  @NonNull
  public final com.melletix.bluerocket.view.row.InfoRow qrTicketsRow;

  @NonNull
  public final android.widget.TextView qrTicketsTitle;

  /**
   * One of two RecyclerViews on this screen; the binding only finds them and sets no adapter or
   * layout manager.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvEventPack;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvPublicTicketsList;

  /**
   * Third nested binding, built from the view under share_layout.
   */
  @NonNull
  public final databinding.EventDetailShareBinding shareLayout;

  @NonNull
  public final com.melletix.bluerocket.view.title.Title ticketSection;

  @NonNull
  public final android.widget.TextView tvEventDetailsTitle;

  /**
   * Parameter order matches the call in bind. Because the types repeat (six InfoRow, two ActionRow
   * and four TextView parameters), swapping two arguments of the same type would still compile.
   */
  private FragmentEventDetailBinding(@NonNull View rootView, @NonNull com.melletix.bluerocket.view.row.ActionRow actionRow, @NonNull android.widget.TextView btnAction, @NonNull databinding.EventDetailCollapsingBinding collapsingLayout, @NonNull com.melletix.bluerocket.view.row.InfoRow contactRow, @NonNull android.view.View contentLayout, @NonNull com.melletix.bluerocket.view.row.InfoRow dateRow, @NonNull com.melletix.bluerocket.view.row.InfoRow deadlineRow, @NonNull com.melletix.bluerocket.view.cells.DescriptionCell description, @NonNull com.melletix.view.StatusView errorView, @NonNull com.melletix.bluerocket.view.row.InfoRow guestInviteRow, @NonNull databinding.EventDetailHostBinding hostLayout, @NonNull com.melletix.bluerocket.view.row.ActionRow inviteRow, @NonNull com.melletix.view.ParticipantPreviewView invited, @NonNull com.melletix.view.ParticipantPreviewView joined, @NonNull android.view.View loadingView, @NonNull com.melletix.bluerocket.view.row.InfoRow locationRow, @NonNull android.widget.TextView publicTicketsTitle, @NonNull com.melletix.bluerocket.view.row.InfoRow qrTicketsRow, @NonNull android.widget.TextView qrTicketsTitle, @NonNull androidx.recyclerview.widget.RecyclerView rvEventPack, @NonNull androidx.recyclerview.widget.RecyclerView rvPublicTicketsList, @NonNull databinding.EventDetailShareBinding shareLayout, @NonNull com.melletix.bluerocket.view.title.Title ticketSection, @NonNull android.widget.TextView tvEventDetailsTitle) {
    this.rootView = rootView;
    this.actionRow = actionRow;
    this.btnAction = btnAction;
    this.collapsingLayout = collapsingLayout;
    this.contactRow = contactRow;
    this.contentLayout = contentLayout;
    this.dateRow = dateRow;
    this.deadlineRow = deadlineRow;
    this.description = description;
    this.errorView = errorView;
    this.guestInviteRow = guestInviteRow;
    this.hostLayout = hostLayout;
    this.inviteRow = inviteRow;
    this.invited = invited;
    this.joined = joined;
    this.loadingView = loadingView;
    this.locationRow = locationRow;
    this.publicTicketsTitle = publicTicketsTitle;
    this.qrTicketsRow = qrTicketsRow;
    this.qrTicketsTitle = qrTicketsTitle;
    this.rvEventPack = rvEventPack;
    this.rvPublicTicketsList = rvPublicTicketsList;
    this.shareLayout = shareLayout;
    this.ticketSection = ticketSection;
    this.tvEventDetailsTitle = tvEventDetailsTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the view given to bind, which for inflate is the layout root rather than any parent.
    return rootView;
  }

  @NonNull
  public static FragmentEventDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience for a detached screen root with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root, which bind expects;
    // attaching, if asked, happens through addView.
    View root = inflater.inflate(R.layout.fragment_event_detail, parent, false);
    if (attachToParent) {
      // Adds the root as the last child of parent; with a null parent and attachToParent true this
      // call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventDetailBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the listed order and each first writes id, so after a break id names the
    // earliest missing view. For example, without both date_row and share_layout the message names
    // date_row.
    missingId: {
      id = R.id.action_row;
      com.melletix.bluerocket.view.row.ActionRow actionRow = ViewBindings.findChildViewById(rootView, id);
      if (actionRow == null) {
        break missingId;
      }

      id = R.id.btn_action;
      android.widget.TextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.collapsing_layout;
      // Kept as a plain View because it is only passed on to EventDetailCollapsingBinding.bind.
      View collapsingLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (collapsingLayoutView == null) {
        break missingId;
      }
      // Called only after the null check, so the nested bind never receives null. Anything it
      // throws is not caught here and leaves this bind as is.
      databinding.EventDetailCollapsingBinding collapsingLayout = databinding.EventDetailCollapsingBinding.bind(collapsingLayoutView);

      id = R.id.contact_row;
      com.melletix.bluerocket.view.row.InfoRow contactRow = ViewBindings.findChildViewById(rootView, id);
      if (contactRow == null) {
        break missingId;
      }

      id = R.id.content_layout;
      android.view.View contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.date_row;
      com.melletix.bluerocket.view.row.InfoRow dateRow = ViewBindings.findChildViewById(rootView, id);
      if (dateRow == null) {
        break missingId;
      }

      id = R.id.deadline_row;
      com.melletix.bluerocket.view.row.InfoRow deadlineRow = ViewBindings.findChildViewById(rootView, id);
      if (deadlineRow == null) {
        break missingId;
      }

      id = R.id.description;
      com.melletix.bluerocket.view.cells.DescriptionCell description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.error_view;
      com.melletix.view.StatusView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.guest_invite_row;
      com.melletix.bluerocket.view.row.InfoRow guestInviteRow = ViewBindings.findChildViewById(rootView, id);
      if (guestInviteRow == null) {
        break missingId;
      }

      id = R.id.host_layout;
      // Same two-step pattern as collapsing_layout: find the view, check it, then wrap it.
      View hostLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (hostLayoutView == null) {
        break missingId;
      }
      // Because steps run in sequence, a missing id later in the list still throws after this
      // nested binding was built, and the bindings built so far are dropped.
      databinding.EventDetailHostBinding hostLayout = databinding.EventDetailHostBinding.bind(hostLayoutView);

      id = R.id.invite_row;
      com.melletix.bluerocket.view.row.ActionRow inviteRow = ViewBindings.findChildViewById(rootView, id);
      if (inviteRow == null) {
        break missingId;
      }

      id = R.id.invited;
      com.melletix.view.ParticipantPreviewView invited = ViewBindings.findChildViewById(rootView, id);
      if (invited == null) {
        break missingId;
      }

      id = R.id.joined;
      com.melletix.view.ParticipantPreviewView joined = ViewBindings.findChildViewById(rootView, id);
      if (joined == null) {
        break missingId;
      }

      id = R.id.loading_view;
      android.view.View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.location_row;
      com.melletix.bluerocket.view.row.InfoRow locationRow = ViewBindings.findChildViewById(rootView, id);
      if (locationRow == null) {
        break missingId;
      }

      id = R.id.public_tickets_title;
      android.widget.TextView publicTicketsTitle = ViewBindings.findChildViewById(rootView, id);
      if (publicTicketsTitle == null) {
        break missingId;
      }

      id = R.id.qr_tickets_row;
      com.melletix.bluerocket.view.row.InfoRow qrTicketsRow = ViewBindings.findChildViewById(rootView, id);
      if (qrTicketsRow == null) {
        break missingId;
      }

      id = R.id.qr_tickets_title;
      android.widget.TextView qrTicketsTitle = ViewBindings.findChildViewById(rootView, id);
      if (qrTicketsTitle == null) {
        break missingId;
      }

      id = R.id.rv_event_pack;
      androidx.recyclerview.widget.RecyclerView rvEventPack = ViewBindings.findChildViewById(rootView, id);
      if (rvEventPack == null) {
        break missingId;
      }

      id = R.id.rv_public_tickets_list;
      androidx.recyclerview.widget.RecyclerView rvPublicTicketsList = ViewBindings.findChildViewById(rootView, id);
      if (rvPublicTicketsList == null) {
        break missingId;
      }

      id = R.id.share_layout;
      View shareLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (shareLayoutView == null) {
        break missingId;
      }
      // The last nested binding; ticket_section and tv_event_details_title are still checked after
      // it.
      databinding.EventDetailShareBinding shareLayout = databinding.EventDetailShareBinding.bind(shareLayoutView);

      id = R.id.ticket_section;
      com.melletix.bluerocket.view.title.Title ticketSection = ViewBindings.findChildViewById(rootView, id);
      if (ticketSection == null) {
        break missingId;
      }

      id = R.id.tv_event_details_title;
      android.widget.TextView tvEventDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEventDetailsTitle == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups succeeded.
      return new FragmentEventDetailBinding(rootView, actionRow, btnAction, collapsingLayout, contactRow, contentLayout, dateRow, deadlineRow, description, errorView, guestInviteRow, hostLayout, inviteRow, invited, joined, loadingView, locationRow, publicTicketsTitle, qrTicketsRow, qrTicketsTitle, rvEventPack, rvPublicTicketsList, shareLayout, ticketSection, tvEventDetailsTitle);
    }
    // Resolves the saved numeric id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
