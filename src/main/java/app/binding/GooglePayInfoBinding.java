/*
 * Binds a Google Pay information screen whose root is a ConstraintLayout: a title, two info cells,
 * a not-now button, and two included sub-layouts wrapped in their own binding objects. bind walks
 * the children in a fixed order and hands each included view to that layout's bind method. It
 * throws, naming the first child it cannot find.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;
import com.melletix.bluerocket.view.cells.InfoCell;
import com.melletix.bluerocket.view.title.Title;

public final class GooglePayInfoBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final GooglePayButtonBinding googlePayButton;

	@NonNull
	public final InfoCell info;

	@NonNull
	public final InfoCell info2;

	@NonNull
	public final Title infoTitle;

	@NonNull
	public final LoadingBinding loading;

	@NonNull
	public final CTAButton notNow;

	private GooglePayInfoBinding(@NonNull final ConstraintLayout rootView,
								 @NonNull final GooglePayButtonBinding googlePayButton, @NonNull final InfoCell info,
								 @NonNull final InfoCell info2, @NonNull final Title infoTitle,
								 @NonNull final LoadingBinding loading, @NonNull final CTAButton notNow) {
		this.rootView = rootView;
		this.googlePayButton = googlePayButton;
		this.info = info;
		this.info2 = info2;
		this.infoTitle = infoTitle;
		this.loading = loading;
		this.notNow = notNow;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static GooglePayInfoBinding bind(@NonNull final View rootView) {
		int id;
		// When any lookup returns null, the break leaves this block with id still set to that
		// view's ID, which the throw below reports.
		missingId: {
			id = R.id.google_pay_button;
			// The included view is found as a plain View and wrapped by
			// GooglePayButtonBinding.bind, so the field exposes that layout's binding rather than
			// the raw view.
			final View googlePayButton = ViewBindings.findChildViewById(rootView, id);
			if (googlePayButton != null) {
				final GooglePayButtonBinding binding_googlePayButton = GooglePayButtonBinding.bind(googlePayButton);
				id = R.id.info;
				final InfoCell info = ViewBindings.findChildViewById(rootView, id);
				if (info != null) {
					id = R.id.info2;
					final InfoCell info2 = ViewBindings.findChildViewById(rootView, id);
					if (info2 != null) {
						id = R.id.info_title;
						final Title infoTitle = ViewBindings.findChildViewById(rootView, id);
						if (infoTitle != null) {
							id = R.id.loading;
							// The loading include is wrapped by LoadingBinding.bind, which casts
							// it to FrameLayout. If the view found here is another type, that cast
							// throws instead of the missing-view error.
							final View loading = ViewBindings.findChildViewById(rootView, id);
							if (loading != null) {
								final LoadingBinding binding_loading = LoadingBinding.bind(loading);
								id = R.id.not_now;
								final CTAButton notNow = ViewBindings.findChildViewById(rootView, id);
								if (notNow != null) {
									return new GooglePayInfoBinding((ConstraintLayout) rootView, binding_googlePayButton,
											info, info2, infoTitle, binding_loading, notNow);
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
		final String name = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(name));
	}
}
