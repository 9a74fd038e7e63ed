/*
 * Binds one settings row whose root is a CardView and exposes eleven typed children: a
 * ConstraintLayout container, title, label and detail texts, an icon, a radio button, a switch
 * with its RelativeLayout container and ProgressBar, a LinearLayout text container, and a
 * constraint Barrier. inflate builds the view from row_settings and passes it to bind. bind checks
 * the children in a fixed order and throws, naming the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

public final class RowSettingsBinding implements ViewBinding {
	@NonNull
	private final CardView rootView;

	@NonNull
	public final Switch activeSwitch;

	@NonNull
	public final RelativeLayout activeSwitchContainer;

	@NonNull
	public final ProgressBar activeSwitchLoading;

	@NonNull
	public final ConstraintLayout container;

	@NonNull
	public final TextView detail;

	@NonNull
	public final Barrier endBarrier;

	@NonNull
	public final ImageView icon;

	@NonNull
	public final TextView label;

	@NonNull
	public final RadioButton selected;

	@NonNull
	public final LinearLayout textContainer;

	@NonNull
	public final TextView title;

	/**
	 * Stores every reference as given. bind is the only caller and reaches this constructor only
	 * after all lookups return non-null views.
	 */
	private RowSettingsBinding(@NonNull final CardView rootView,
			@NonNull final Switch activeSwitch, @NonNull final RelativeLayout activeSwitchContainer,
			@NonNull final ProgressBar activeSwitchLoading,
			@NonNull final ConstraintLayout container, @NonNull final TextView detail,
			@NonNull final Barrier endBarrier, @NonNull final ImageView icon,
			@NonNull final TextView label, @NonNull final RadioButton selected,
			@NonNull final LinearLayout textContainer, @NonNull final TextView title) {
		this.rootView = rootView;
		this.activeSwitch = activeSwitch;
		this.activeSwitchContainer = activeSwitchContainer;
		this.activeSwitchLoading = activeSwitchLoading;
		this.container = container;
		this.detail = detail;
		this.endBarrier = endBarrier;
		this.icon = icon;
		this.label = label;
		this.selected = selected;
		this.textContainer = textContainer;
		this.title = title;
	}

	@Override
	@NonNull
	public CardView getRoot() {
		return rootView;
	}

	@NonNull
	public static RowSettingsBinding bind(@NonNull final View rootView) {
		int id;
		// The eleven lookups run in this order: active_switch, active_switch_container,
		// active_switch_loading, container, detail, end_barrier, icon, label, selected,
		// text_container, title. Each step assigns id first, so any null ends the block with id
		// naming that view. For example, a row without a radio button reports selected after eight
		// successful lookups.
		missingId: {
			id = R.id.active_switch;
			final Switch activeSwitch = ViewBindings.findChildViewById(rootView, id);
			if (activeSwitch != null) {
				id = R.id.active_switch_container;
				final RelativeLayout activeSwitchContainer = ViewBindings.findChildViewById(rootView, id);
				if (activeSwitchContainer != null) {
					id = R.id.active_switch_loading;
					final ProgressBar activeSwitchLoading = ViewBindings.findChildViewById(rootView, id);
					if (activeSwitchLoading != null) {
						id = R.id.container;
						final ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
						if (container != null) {
							id = R.id.detail;
							final TextView detail = ViewBindings.findChildViewById(rootView, id);
							if (detail != null) {
								id = R.id.end_barrier;
								// Barrier is a ConstraintLayout helper rather than a drawn widget,
								// but it is still a required child found by ID like the others.
								final Barrier endBarrier = ViewBindings.findChildViewById(rootView, id);
								if (endBarrier != null) {
									id = R.id.icon;
									final ImageView icon = ViewBindings.findChildViewById(rootView, id);
									if (icon != null) {
										id = R.id.label;
										final TextView label = ViewBindings.findChildViewById(rootView, id);
										if (label != null) {
											id = R.id.selected;
											final RadioButton selected = ViewBindings.findChildViewById(rootView, id);
											if (selected != null) {
												id = R.id.text_container;
												final LinearLayout textContainer = ViewBindings.findChildViewById(rootView, id);
												if (textContainer != null) {
													id = R.id.title;
													final TextView title = ViewBindings.findChildViewById(rootView, id);
													if (title != null) {
														// The root is cast to CardView only after every
														// lookup succeeds, so a root of another type throws
														// ClassCastException here.
														return new RowSettingsBinding((CardView) rootView, activeSwitch, activeSwitchContainer,
																				activeSwitchLoading, container, detail, endBarrier, icon, label, selected,
																				textContainer, title);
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
				break missingId;
			}
		}
		// Turns the numeric ID into its full resource name so the message shows which layout ID is
		// absent.
		final String name = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(name));
	}

	@NonNull
	public static RowSettingsBinding inflate(@NonNull final LayoutInflater inflater,
			@Nullable final ViewGroup parent, final boolean attachToParent) {
		// Inflated without attaching so bind sees the row's own CardView as root. Attaching, if
		// requested, is done explicitly below.
		final View view = inflater.inflate(R.layout.row_settings, parent, false);
		// With attachToParent true, parent must not be null because addView is called on it.
		if (attachToParent) {
			parent.addView(view);
		}
		return RowSettingsBinding.bind(view);
	}
}
