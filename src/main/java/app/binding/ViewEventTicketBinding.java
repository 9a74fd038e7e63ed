/*
 * Binds an event ticket editor whose root is a LinearLayout: an accordion action row, an
 * expandable section, input rows for name, description, price and quantity, save and remove
 * buttons, a section title and fee text. inflate creates the view from view_event_ticket and
 * passes it to bind. bind checks ten children by ID in a fixed order, treats the root itself as
 * ticketLayout, and throws, naming the first child it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.SmallButton;
import com.melletix.bluerocket.view.input.InputRow;
import com.melletix.bluerocket.view.row.ActionRow;
import com.melletix.bluerocket.view.title.Title;

public final class ViewEventTicketBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final ActionRow accordion;

	@NonNull
	public final LinearLayout expandableSection;

	@NonNull
	public final TextView feeInfo;

	@NonNull
	public final SmallButton removeTicket;

	@NonNull
	public final SmallButton saveTicket;

	@NonNull
	public final Title sectionNew;

	@NonNull
	public final InputRow ticketDescription;

	@NonNull
	public final LinearLayout ticketLayout;

	@NonNull
	public final InputRow ticketName;

	@NonNull
	public final InputRow ticketPrice;

	@NonNull
	public final InputRow ticketQuantity;

	private ViewEventTicketBinding(@NonNull final LinearLayout rootView,
			@NonNull final ActionRow accordion, @NonNull final LinearLayout expandableSection,
			@NonNull final TextView feeInfo, @NonNull final SmallButton removeTicket,
			@NonNull final SmallButton saveTicket, @NonNull final Title sectionNew,
			@NonNull final InputRow ticketDescription,
			@NonNull final LinearLayout ticketLayout, @NonNull final InputRow ticketName,
			@NonNull final InputRow ticketPrice, @NonNull final InputRow ticketQuantity) {
		this.rootView = rootView;
		this.accordion = accordion;
		this.expandableSection = expandableSection;
		this.feeInfo = feeInfo;
		this.removeTicket = removeTicket;
		this.saveTicket = saveTicket;
		this.sectionNew = sectionNew;
		this.ticketDescription = ticketDescription;
		this.ticketLayout = ticketLayout;
		this.ticketName = ticketName;
		this.ticketPrice = ticketPrice;
		this.ticketQuantity = ticketQuantity;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ViewEventTicketBinding bind(@NonNull final View rootView) {
		int id;
		// Each lookup sets id before searching, so a null leaves the block with id naming that
		// view. For example, if ticket_price is absent, eight lookups have succeeded, the message
		// names ticket_price, and ticket_quantity is never checked.
		missingId: {
			id = R.id.accordion;
			final ActionRow accordion = ViewBindings.findChildViewById(rootView, id);
			if (accordion != null) {
				id = R.id.expandable_section;
				final LinearLayout expandableSection = ViewBindings.findChildViewById(rootView, id);
				if (expandableSection != null) {
					id = R.id.fee_info;
					final TextView feeInfo = ViewBindings.findChildViewById(rootView, id);
					if (feeInfo != null) {
						id = R.id.remove_ticket;
						final SmallButton removeTicket = ViewBindings.findChildViewById(rootView, id);
						if (removeTicket != null) {
							id = R.id.save_ticket;
							final SmallButton saveTicket = ViewBindings.findChildViewById(rootView, id);
							if (saveTicket != null) {
								id = R.id.section_new;
								final Title sectionNew = ViewBindings.findChildViewById(rootView, id);
								if (sectionNew != null) {
									id = R.id.ticket_description;
									final InputRow ticketDescription = ViewBindings.findChildViewById(rootView, id);
									if (ticketDescription != null) {
										// ticketLayout is the root cast to LinearLayout rather
										// than a found child, so it and getRoot refer to the same
										// view. A root of another type throws ClassCastException
										// here, after seven lookups have already passed.
										final LinearLayout ticketLayout = (LinearLayout) rootView;
										id = R.id.ticket_name;
										final InputRow ticketName = ViewBindings.findChildViewById(rootView, id);
										if (ticketName != null) {
											id = R.id.ticket_price;
											final InputRow ticketPrice = ViewBindings.findChildViewById(rootView, id);
											if (ticketPrice != null) {
												id = R.id.ticket_quantity;
												final InputRow ticketQuantity = ViewBindings.findChildViewById(rootView, id);
												if (ticketQuantity != null) {
													// Argument order must match the constructor's
													// parameters. Four InputRow, two SmallButton and two
													// LinearLayout arguments share types, so swapping
													// any two of the same type would still compile.
													return new ViewEventTicketBinding((LinearLayout) rootView, accordion,
																	expandableSection, feeInfo, removeTicket, saveTicket, sectionNew, ticketDescription,
																	ticketLayout, ticketName, ticketPrice, ticketQuantity);
												}
												break missingId;
											}
											break missingId;
										}
										break missingId;
									}
									break missingId;
								}
								break missingId;
							}
							break missingId;
						}
						break missingId;
					}
					break missingId;
				}
				break missingId;
			}
		}
		// getResourceName gives the package-qualified name of the absent ID for the message.
		final String name = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(name));
	}

	@NonNull
	public static ViewEventTicketBinding inflate(@NonNull final LayoutInflater inflater,
			@Nullable final ViewGroup parent, final boolean attachToParent) {
		// Inflation itself never attaches; attachToParent is handled by the explicit addView
		// below, and parent only supplies layout params.
		final View view = inflater.inflate(R.layout.view_event_ticket, parent, false);
		// parent must be non-null when attachToParent is true, because addView is called on it
		// directly.
		if (attachToParent) {
			parent.addView(view);
		}
		return ViewEventTicketBinding.bind(view);
	}
}
