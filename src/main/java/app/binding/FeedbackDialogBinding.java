/*
 * Holds typed references to a dialog layout under a ConstraintLayout root: an error text, an
 * avatar icon, a two-level nav bar, and primary and secondary buttons. bind looks up each child in
 * a fixed order and builds the holder only when all five are found. The first absent child ends
 * the search and is named in the thrown exception.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.avatars.AvatarIcon;
import com.melletix.bluerocket.view.buttons.CTAButton;
import com.melletix.bluerocket.view.navbar.NavBar2Level;
import com.melletix.bluerocket.view.text.FeedbackText;

public final class FeedbackDialogBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final FeedbackText feedbackErrorMessage;

	@NonNull
	public final AvatarIcon icon;

	@NonNull
	public final NavBar2Level navBar;

	@NonNull
	public final CTAButton primaryAction;

	@NonNull
	public final CTAButton secondaryAction;

	private FeedbackDialogBinding(@NonNull final ConstraintLayout rootView,
			@NonNull final FeedbackText feedbackErrorMessage, @NonNull final AvatarIcon icon,
			@NonNull final NavBar2Level navBar, @NonNull final CTAButton primaryAction,
			@NonNull final CTAButton secondaryAction) {
		this.rootView = rootView;
		this.feedbackErrorMessage = feedbackErrorMessage;
		this.icon = icon;
		this.navBar = navBar;
		this.primaryAction = primaryAction;
		this.secondaryAction = secondaryAction;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FeedbackDialogBinding bind(@NonNull final View rootView) {
		int id;
		// Each step sets id before its lookup, so when a break leaves this block, id holds the ID
		// of the first view not found. For example, if nav_bar is absent, the exception names
		// nav_bar and the two buttons are never looked up.
		missingId: {
			id = R.id.feedback_error_message;
			final FeedbackText feedbackErrorMessage = ViewBindings.findChildViewById(rootView, id);
			if (feedbackErrorMessage != null) {
				id = R.id.icon;
				final AvatarIcon icon = ViewBindings.findChildViewById(rootView, id);
				if (icon != null) {
					id = R.id.nav_bar;
					final NavBar2Level navBar = ViewBindings.findChildViewById(rootView, id);
					if (navBar != null) {
						id = R.id.primary_action;
						final CTAButton primaryAction = ViewBindings.findChildViewById(rootView, id);
						if (primaryAction != null) {
							id = R.id.secondary_action;
							final CTAButton secondaryAction = ViewBindings.findChildViewById(rootView, id);
							if (secondaryAction != null) {
								// The root is cast only after every child is found, so a root that
								// is not a ConstraintLayout surfaces as ClassCastException rather
								// than the missing-view error.
								return new FeedbackDialogBinding((ConstraintLayout) rootView,
										feedbackErrorMessage, icon, navBar, primaryAction, secondaryAction);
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
		// getResourceName turns the numeric ID into its package:type/entry name for the message.
		final String name = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(name));
	}
}
