/*
 * Binds an onboarding layout rooted in a FrameLayout and collects fifteen required views. These
 * include a pager with its segmented progress bar, a phone number entry area with a country
 * selector and loading indicator, a terms checkbox and a start button. bind resolves them one
 * after another by resource id under the root and constructs the binding only when all are
 * present, so callers can use every public field without null checks. The first missing id aborts
 * binding with a NullPointerException carrying its resource name. Nothing here wires behaviour
 * between the views; the holder only keeps the references.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;
import com.melletix.bluerocket.view.progressbars.SegmentedProgressBar;

public final class OnboardingBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    /**
     * Typed as a plain View, so only View methods are available without a cast, whatever widget
     * the layout uses for it.
     */
    @NonNull
    public final View back;
    @NonNull
    public final ProgressBar countriesLoading;
    @NonNull
    public final TextView countriesSelector;
    /**
     * A Guideline is a ConstraintLayout positioning helper rather than visible content, yet it is
     * still required: a layout without it cannot be bound.
     */
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final ImageView logo;
    @NonNull
    public final ViewPager2 pager;
    @NonNull
    public final ConstraintLayout pagerContainer;
    @NonNull
    public final ConstraintLayout phoneContainer;
    @NonNull
    public final TextView phoneHint;
    /**
     * Typed as MaterialEditText, so the layout must use that widget for phone_number or the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final MaterialEditText phoneNumber;
    @NonNull
    public final SegmentedProgressBar segmentedProgressbar;
    @NonNull
    public final View shadow;
    @NonNull
    public final CTAButton start;
    @NonNull
    public final TextView termsAndConditions;
    @NonNull
    public final AppCompatCheckBox termsCheckbox;

    private OnboardingBinding(@NonNull FrameLayout rootView, @NonNull View back,
            @NonNull ProgressBar countriesLoading, @NonNull TextView countriesSelector,
            @NonNull Guideline guideline, @NonNull ImageView logo, @NonNull ViewPager2 pager,
            @NonNull ConstraintLayout pagerContainer, @NonNull ConstraintLayout phoneContainer,
            @NonNull TextView phoneHint, @NonNull MaterialEditText phoneNumber,
            @NonNull SegmentedProgressBar segmentedProgressbar, @NonNull View shadow,
            @NonNull CTAButton start, @NonNull TextView termsAndConditions,
            @NonNull AppCompatCheckBox termsCheckbox) {
        this.rootView = rootView;
        this.back = back;
        this.countriesLoading = countriesLoading;
        this.countriesSelector = countriesSelector;
        this.guideline = guideline;
        this.logo = logo;
        this.pager = pager;
        this.pagerContainer = pagerContainer;
        this.phoneContainer = phoneContainer;
        this.phoneHint = phoneHint;
        this.phoneNumber = phoneNumber;
        this.segmentedProgressbar = segmentedProgressbar;
        this.shadow = shadow;
        this.start = start;
        this.termsAndConditions = termsAndConditions;
        this.termsCheckbox = termsCheckbox;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Lookups run in the listed order, with id updated before each one. On a null result the
     * labeled block is exited, and id still holds the failing view's id. The order therefore
     * decides which view is named when several are missing; for example, a layout lacking both
     * pager and start reports pager.
     */
    @NonNull
    public static OnboardingBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.back;
            // findChildViewById searches beneath the root's children and never matches the root
            // itself, so an id placed on the FrameLayout would count as missing.
            View back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.countries_loading;
            ProgressBar countriesLoading = ViewBindings.findChildViewById(rootView, id);
            if (countriesLoading == null) {
                break missingId;
            }

            id = R.id.countries_selector;
            TextView countriesSelector = ViewBindings.findChildViewById(rootView, id);
            if (countriesSelector == null) {
                break missingId;
            }

            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.logo;
            ImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.pager;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = R.id.pager_container;
            ConstraintLayout pagerContainer = ViewBindings.findChildViewById(rootView, id);
            if (pagerContainer == null) {
                break missingId;
            }

            id = R.id.phone_container;
            ConstraintLayout phoneContainer = ViewBindings.findChildViewById(rootView, id);
            if (phoneContainer == null) {
                break missingId;
            }

            id = R.id.phone_hint;
            TextView phoneHint = ViewBindings.findChildViewById(rootView, id);
            if (phoneHint == null) {
                break missingId;
            }

            id = R.id.phone_number;
            MaterialEditText phoneNumber = ViewBindings.findChildViewById(rootView, id);
            if (phoneNumber == null) {
                break missingId;
            }

            id = R.id.segmented_progressbar;
            SegmentedProgressBar segmentedProgressbar = ViewBindings.findChildViewById(rootView, id);
            if (segmentedProgressbar == null) {
                break missingId;
            }

            id = R.id.shadow;
            View shadow = ViewBindings.findChildViewById(rootView, id);
            if (shadow == null) {
                break missingId;
            }

            id = R.id.start;
            CTAButton start = ViewBindings.findChildViewById(rootView, id);
            if (start == null) {
                break missingId;
            }

            id = R.id.terms_and_conditions;
            TextView termsAndConditions = ViewBindings.findChildViewById(rootView, id);
            if (termsAndConditions == null) {
                break missingId;
            }

            id = R.id.terms_checkbox;
            AppCompatCheckBox termsCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (termsCheckbox == null) {
                break missingId;
            }

            // Casting requires the root to be a FrameLayout. By this point all fifteen views were
            // found, and each one is handed over in the constructor's parameter order.
            return new OnboardingBinding((FrameLayout) rootView, back, countriesLoading,
                    countriesSelector, guideline, logo, pager, pagerContainer, phoneContainer,
                    phoneHint, phoneNumber, segmentedProgressbar, shadow, start, termsAndConditions,
                    termsCheckbox);
        }
        // This is reached only through a break, so id names the first absent view; getResourceName
        // expands it to the form package:id/name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
