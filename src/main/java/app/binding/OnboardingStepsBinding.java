/*
 * Binds an inflated ConstraintLayout for three numbered steps to its confirm button, information
 * illustration, navigation bar and three image and text pairs. bind looks up nine ids in a fixed
 * order and records the current one in a local. The first child that can't be found is named in a
 * NullPointerException, and the constructor runs only when all nine are non-null.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;
import com.melletix.bluerocket.view.info_communication.InformationIllustration;
import com.melletix.bluerocket.view.navbar.NavBar2Level;

public final class OnboardingStepsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CTAButton confirm;

    @NonNull
    public final ImageView firstStepImage;

    @NonNull
    public final TextView firstStepText;

    @NonNull
    public final InformationIllustration information;

    @NonNull
    public final NavBar2Level navBar;

    @NonNull
    public final ImageView secondStepImage;

    @NonNull
    public final TextView secondStepText;

    @NonNull
    public final ImageView thirdStepImage;

    @NonNull
    public final TextView thirdStepText;

    /**
     * Parameters are taken by position. The image and text views share types, so passing them out
     * of order would silently swap the step images or texts.
     */
    private OnboardingStepsBinding(
        @NonNull ConstraintLayout constraintLayout,
        @NonNull CTAButton cTAButton,
        @NonNull ImageView imageView,
        @NonNull TextView textView,
        @NonNull InformationIllustration informationIllustration,
        @NonNull NavBar2Level navBar2Level,
        @NonNull ImageView imageView2,
        @NonNull TextView textView2,
        @NonNull ImageView imageView3,
        @NonNull TextView textView3) {
        rootView = constraintLayout;
        confirm = cTAButton;
        firstStepImage = imageView;
        firstStepText = textView;
        information = informationIllustration;
        navBar = navBar2Level;
        secondStepImage = imageView2;
        secondStepText = textView2;
        thirdStepImage = imageView3;
        thirdStepText = textView3;
    }

    @NonNull
    public static OnboardingStepsBinding bind(@NonNull View view) {
        // i is set just before each lookup, so its value at the throw is the id that was not
        // found.
        int i = R.id.confirm;
        CTAButton cTAButton = (CTAButton) ViewBindings.findChildViewById(view, R.id.confirm);
        if (cTAButton != null) {
            i = R.id.first_step_image;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.first_step_image);
            if (imageView != null) {
                i = R.id.first_step_text;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.first_step_text);
                if (textView != null) {
                    i = R.id.information;
                    InformationIllustration informationIllustration = (InformationIllustration) ViewBindings.findChildViewById(view, R.id.information);
                    if (informationIllustration != null) {
                        // This layout uses the id navbar for the navBar field, not the nav_bar id
                        // that ActionNavBarBinding and BalanceChartBinding look up.
                        i = R.id.navbar;
                        NavBar2Level navBar2Level = (NavBar2Level) ViewBindings.findChildViewById(view, R.id.navbar);
                        if (navBar2Level != null) {
                            i = R.id.second_step_image;
                            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.second_step_image);
                            if (imageView2 != null) {
                                i = R.id.second_step_text;
                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.second_step_text);
                                if (textView2 != null) {
                                    i = R.id.third_step_image;
                                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, R.id.third_step_image);
                                    if (imageView3 != null) {
                                        i = R.id.third_step_text;
                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.third_step_text);
                                        if (textView3 != null) {
                                            // The root cast to ConstraintLayout happens only here,
                                            // after all nine children have been found.
                                            return new OnboardingStepsBinding((ConstraintLayout) view, cTAButton, imageView, textView, informationIllustration, navBar2Level, imageView2, textView2, imageView3, textView3);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if the first five lookups succeed and second_step_image is absent, the
        // message carries the resource name of R.id.second_step_image.
        throw new NullPointerException(
            "Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
