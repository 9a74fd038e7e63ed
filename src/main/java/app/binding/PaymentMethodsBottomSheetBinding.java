/*
 * Binds a payment-methods bottom sheet whose root is a CoordinatorLayout holding an add-Google-Pay
 * settings row, a done button, a list, a toolbar and an included loading layout. The inflate
 * methods create the view from fragment_payment_methods_bottom_sheet and pass it to bind. bind
 * resolves the children in a fixed order and throws, naming the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;
import com.melletix.bluerocket.view.navbar.NavBar2Level;
import com.melletix.view.SettingsView;

public final class PaymentMethodsBottomSheetBinding implements ViewBinding {
	@NonNull
	private final CoordinatorLayout rootView;

	@NonNull
	public final SettingsView addGooglePay;

	@NonNull
	public final CoordinatorLayout contentLayout;

	@NonNull
	public final CTAButton doneButton;

	@NonNull
	public final LoadingBinding loading;

	@NonNull
	public final RecyclerView recycler;

	@NonNull
	public final NavBar2Level paymentToolbar;

	private PaymentMethodsBottomSheetBinding(@NonNull final CoordinatorLayout rootView,
											 @NonNull final SettingsView addGooglePay, @NonNull final CoordinatorLayout contentLayout,
											 @NonNull final CTAButton doneButton, @NonNull final LoadingBinding loading,
											 @NonNull final RecyclerView recycler, @NonNull final NavBar2Level paymentToolbar) {
		this.rootView = rootView;
		this.addGooglePay = addGooglePay;
		this.contentLayout = contentLayout;
		this.doneButton = doneButton;
		this.loading = loading;
		this.recycler = recycler;
		this.paymentToolbar = paymentToolbar;
	}

	@Override
	@NonNull
	public CoordinatorLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static PaymentMethodsBottomSheetBinding bind(@NonNull final View rootView) {
		int id;
		missingId: {
			id = R.id.add_google_pay;
			final SettingsView addGooglePay = ViewBindings.findChildViewById(rootView, id);
			if (addGooglePay != null) {
				// contentLayout is the root cast to CoordinatorLayout, not a child lookup, so it
				// and the private root refer to the same view.
				final CoordinatorLayout contentLayout = (CoordinatorLayout) rootView;
				id = R.id.done_btn;
				final CTAButton doneButton = ViewBindings.findChildViewById(rootView, id);
				if (doneButton != null) {
					id = R.id.loading;
					final View loading = ViewBindings.findChildViewById(rootView, id);
					if (loading != null) {
						// The included loading view is wrapped by LoadingBinding.bind, so callers
						// reach its FrameLayout through loading.frame.
						final LoadingBinding binding_loading = LoadingBinding.bind(loading);
						id = R.id.recycler;
						final RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
						if (recycler != null) {
							id = R.id.toolbar_payment_methods;
							final NavBar2Level paymentToolbar = ViewBindings.findChildViewById(rootView, id);
							if (paymentToolbar != null) {
								return new PaymentMethodsBottomSheetBinding((CoordinatorLayout) rootView, addGooglePay,
										contentLayout, doneButton, binding_loading, recycler, paymentToolbar);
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

	@NonNull
	public static PaymentMethodsBottomSheetBinding inflate(@NonNull final LayoutInflater inflater) {
		// Shorthand for inflating with no parent and no attaching, so the inflated root gets no
		// layout params generated from a parent.
		return PaymentMethodsBottomSheetBinding.inflate(inflater, (ViewGroup) null, false);
	}

	@NonNull
	public static PaymentMethodsBottomSheetBinding inflate(@NonNull final LayoutInflater inflater,
														   @Nullable final ViewGroup parent, final boolean attachToParent) {
		// The view is always inflated without attaching, even when a parent is given. The parent
		// only supplies layout params, and attaching is done by the explicit addView below.
		final View view = inflater.inflate(R.layout.fragment_payment_methods_bottom_sheet, parent, false);
		// When attachToParent is true, parent must be non-null because addView is called on it
		// directly.
		if (attachToParent) {
			parent.addView(view);
		}
		return PaymentMethodsBottomSheetBinding.bind(view);
	}
}
