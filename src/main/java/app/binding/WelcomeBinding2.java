/*
 * Binds a layout rooted at a ConstraintLayout to its two buttons, two text views and one image.
 * bind looks up button_continue, enter_promo_code, subtitle, title and welcome_image in that
 * order. The first missing id stops the search and is named in a NullPointerException; only when
 * all five are found is the root cast and the binding built. getRoot returns that same root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

public final class WelcomeBinding2 implements ViewBinding {
    private final ConstraintLayout rootView;

    public final AppCompatButton continueButton;

    public final AppCompatButton enterPromoCodeButton;

    public final TextView subtitle;

    public final TextView title;

    public final ImageView welcomeImage;

    private WelcomeBinding2(ConstraintLayout rootView, AppCompatButton continueButton, AppCompatButton enterPromoCodeButton, TextView subtitle, TextView title, ImageView welcomeImage) {
        this.rootView = rootView;
        this.continueButton = continueButton;
        this.enterPromoCodeButton = enterPromoCodeButton;
        this.subtitle = subtitle;
        this.title = title;
        this.welcomeImage = welcomeImage;
    }

    public static WelcomeBinding2 bind(View view) {
        // i is reassigned before each lookup so the exception names the view that was being
        // searched for.
        int i = R.id.button_continue;
        AppCompatButton continueButton = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.button_continue);
        if (continueButton != null) {
            i = R.id.enter_promo_code;
            AppCompatButton enterPromoCodeButton = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.enter_promo_code);
            if (enterPromoCodeButton != null) {
                i = R.id.subtitle;
                TextView subtitle = (TextView) ViewBindings.findChildViewById(view, R.id.subtitle);
                if (subtitle != null) {
                    i = R.id.title;
                    TextView title = (TextView) ViewBindings.findChildViewById(view, R.id.title);
                    if (title != null) {
                        i = R.id.welcome_image;
                        ImageView welcomeImage = (ImageView) ViewBindings.findChildViewById(view, R.id.welcome_image);
                        if (welcomeImage != null) {
                            // Both buttons share the type AppCompatButton, so ids swapped in the
                            // layout would bind without error but give each field the other
                            // button.
                            return new WelcomeBinding2((ConstraintLayout) view, continueButton, enterPromoCodeButton, subtitle, title, welcomeImage);
                        }
                    }
                }
            }
        }
        // Example: if button_continue is found but enter_promo_code is not, i holds
        // R.id.enter_promo_code and the message ends in id/enter_promo_code.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
