/*
 * Binds a form rooted at a ConstraintLayout and gives typed access to its input rows, date, time
 * and deadline texts, photo selector, alert row, scroll container, section title and next button.
 * bind looks up all sixteen children one after another and keeps the ID of the current lookup in
 * id. At the first null it leaves the labeled block, turns that ID into a resource name and
 * throws. A caller therefore gets either a complete binding or an exception.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;
import com.melletix.bluerocket.view.input.InputRow;
import com.melletix.bluerocket.view.row.CaptionRow;
import com.melletix.bluerocket.view.selectors.PhotoSelectorEvents;
import com.melletix.bluerocket.view.title.Title;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EventFormBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and is set once from the lookup in bind, so it keeps pointing at
   * that view for the life of the binding.
   */
  public final InputRow contact;

  public final TextView date;

  public final TextView dateHint;

  public final TextView deadlineDate;

  public final TextView deadlineError;

  public final TextView deadlineHint;

  public final TextView deadlineTime;

  public final InputRow eventDescription;

  public final InputRow eventTitle;

  public final CaptionRow limitAlert;

  public final InputRow location;

  public final CTAButton next;

  public final PhotoSelectorEvents photoSelector;

  public final NestedScrollView scrollContainer;

  public final Title section;

  public final TextView time;

  /**
   * The parameters follow the field order. Several share the type TextView or InputRow, so two
   * swapped arguments in the call inside bind would still compile; that call must keep this order.
   */
  private EventFormBinding(ConstraintLayout rootView, InputRow contact, TextView date,
      TextView dateHint, TextView deadlineDate, TextView deadlineError, TextView deadlineHint,
      TextView deadlineTime, InputRow eventDescription, InputRow eventTitle,
      CaptionRow limitAlert, InputRow location, CTAButton next,
      PhotoSelectorEvents photoSelector, NestedScrollView scrollContainer, Title section,
      TextView time) {
    this.rootView = rootView;
    this.contact = contact;
    this.date = date;
    this.dateHint = dateHint;
    this.deadlineDate = deadlineDate;
    this.deadlineError = deadlineError;
    this.deadlineHint = deadlineHint;
    this.deadlineTime = deadlineTime;
    this.eventDescription = eventDescription;
    this.eventTitle = eventTitle;
    this.limitAlert = limitAlert;
    this.location = location;
    this.next = next;
    this.photoSelector = photoSelector;
    this.scrollContainer = scrollContainer;
    this.section = section;
    this.time = time;
  }

  public static EventFormBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.contact;
      // findChildViewById searches each child of the root and that child's subtree. Views nested
      // inside scroll_container are therefore found without first looking up the scroll view, and
      // with duplicate IDs the first match in child order wins.
      InputRow contact = ViewBindings.findChildViewById(rootView, id);
      if (contact == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.date_hint;
      TextView dateHint = ViewBindings.findChildViewById(rootView, id);
      if (dateHint == null) {
        break missingId;
      }

      id = R.id.deadline_date;
      TextView deadlineDate = ViewBindings.findChildViewById(rootView, id);
      if (deadlineDate == null) {
        break missingId;
      }

      id = R.id.deadline_error;
      TextView deadlineError = ViewBindings.findChildViewById(rootView, id);
      if (deadlineError == null) {
        break missingId;
      }

      id = R.id.deadline_hint;
      TextView deadlineHint = ViewBindings.findChildViewById(rootView, id);
      if (deadlineHint == null) {
        break missingId;
      }

      id = R.id.deadline_time;
      TextView deadlineTime = ViewBindings.findChildViewById(rootView, id);
      if (deadlineTime == null) {
        break missingId;
      }

      id = R.id.event_description;
      InputRow eventDescription = ViewBindings.findChildViewById(rootView, id);
      if (eventDescription == null) {
        break missingId;
      }

      id = R.id.event_title;
      InputRow eventTitle = ViewBindings.findChildViewById(rootView, id);
      if (eventTitle == null) {
        break missingId;
      }

      id = R.id.limit_alert;
      CaptionRow limitAlert = ViewBindings.findChildViewById(rootView, id);
      if (limitAlert == null) {
        break missingId;
      }

      id = R.id.location;
      InputRow location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.next;
      CTAButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.photo_selector;
      PhotoSelectorEvents photoSelector = ViewBindings.findChildViewById(rootView, id);
      if (photoSelector == null) {
        break missingId;
      }

      // Lookup order does not change which views are found, only which missing ID is reported.
      // With both scroll_container and time absent, the error names scroll_container because it is
      // checked first.
      id = R.id.scroll_container;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.section;
      Title section = ViewBindings.findChildViewById(rootView, id);
      if (section == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The root is cast only after all sixteen lookups succeed, so a root that is not a
      // ConstraintLayout fails here with ClassCastException rather than with a missing-ID message.
      return new EventFormBinding((ConstraintLayout) rootView, contact, date, dateHint, deadlineDate,
          deadlineError, deadlineHint, deadlineTime, eventDescription, eventTitle, limitAlert,
          location, next, photoSelector, scrollContainer, section, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
